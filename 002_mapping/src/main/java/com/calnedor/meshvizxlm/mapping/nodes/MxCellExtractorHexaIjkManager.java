package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractHexahedronIjk;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementI;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementI;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiStringSet;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetI;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXStringSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;

import java.util.List;

import unnamed.MeshCoordinateMapper;

/** Per-cell data are IJK sets; per-node data (MoDataBinding PER_NODE) are I sets. */
public class MxCellExtractorHexaIjkManager < TopologyT extends MiHexahedronTopologyExplicitIjk, GeometryT extends MiGeometryI> extends MxCellExtractorIjkManager
{
	/** Node names used when the state holds none: the input node index */
	private MiStringSet m_nodeNames = new DefaultStringSetI() {
		@Override
		public DataBinding getBinding()
		{
			return DataBinding.PER_NODE;
		}
	};

	public MxCellExtractorHexaIjkManager( MiVolumeMeshHexahedronIjk<TopologyT, GeometryT> mesh )
	{
		// The inherited ijkExtractor field holds the hexahedron extractor; getHexahedronExtractor
		// casts it back.
		ijkExtractor = MiCellExtractHexahedronIjk.getNewInstance( mesh );
	}

	private MiCellExtractHexahedronIjk getHexahedronExtractor()
	{
		return (MiCellExtractHexahedronIjk)ijkExtractor;
	}

	private static boolean isPerNode( SoState state ) throws Exception
	{
		return usesSetI( state, MoMeshVizDataMapping.MeshType.VOLUME_MESH_HEXAHEDRON_IJK );
	}

	@Override
	public MeXScalardSetI scalarSetFromNode( SoState state, SoNode node, int dataIndex, MeshCoordinateMapper coordinateTransformer ) throws Exception
	{
		if( !isPerNode( state ) )
			return super.scalarSetFromNode( state, node, dataIndex, coordinateTransformer );
		// A null set from the node gives a null result instead of an extraction.
		MiScalardSetI set = MoMeshRepresentation.resolveScalarSet( state, node, dataIndex, coordinateTransformer );
		return set==null ? null : getHexahedronExtractor().extractScalarSet( set );
	}

	@Override
	public MeXScalardSetI scalarSetFromElement( SoState state, int id ) throws Exception
	{
		if( !isPerNode( state ) )
			return super.scalarSetFromElement( state, id );
		// The same branching applies to scalar sets held in the state by id.
		MiScalardSetI set = MoScalarSetElementI.get( state, id );
		return set==null ? null : getHexahedronExtractor().extractScalarSet( set );
	}

	@Override
	public MeXVec3dSetI getVec3Set( SoState state, int id ) throws Exception
	{
		if( !isPerNode( state ) )
			return super.getVec3Set( state, id );
		MiVec3dSetI set = MoVec3SetElementI.get( state, id );
		return set==null ? null : getHexahedronExtractor().extractVec3Set( set );
	}

	@Override
	public MiStringSet createStringSet( SoState state )
	{
		MiStringSet strings = MxAttributesManager.getStringSet( state, DataBinding.PER_NODE );
		// A per-node string set from the state takes precedence; otherwise the built-in
		// input-node-index names are used.
		return strings==null ? m_nodeNames : strings;
	}

	private MeXStringSetI extractStringSet( MiStringSet strings )
	{
		if( strings instanceof MiStringSetI )
			return getHexahedronExtractor().extractStringSet( (MiStringSetI)strings );
		return getHexahedronExtractor().extractStringSet( (MiStringSetIjk)strings );
	}

	@Override
	public List<DisplayName> getDisplayNames( MiStringSet strings )
	{
		// Without strings, default IJK names are labelled, with no offset and a factor of 1.
		return buildLabels( extractStringSet( strings==null ? new DefaultStringSetIjk() : strings ), false, 0, false, 1 );
	}

	@Override
	public List<DisplayName> buildDisplayNames( MiStringSet strings, float offset, boolean relativeOffset, double factor )
	{
		// The caller's offset settings apply, and strings are dispatched by type as in
		// extractStringSet.
		return buildLabels( extractStringSet( strings ), true, offset, relativeOffset, factor );
	}
}
