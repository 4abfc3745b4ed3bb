/*
 * Cell extractor manager for vertex-hexahedron IJK meshes, built on an IJK cell extractor. Node
 * names come only from string sets in the state, and labels are built from IJK string sets.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiStringSet;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

import java.util.List;

public class MxCellExtractorVertexHexaIjkManager < TopologyT extends MiTopologyIjk, GeometryT extends MiGeometryHexahedronIjk> extends MxCellExtractorIjkManager
{
	public MxCellExtractorVertexHexaIjkManager( MiVolumeMeshVertexHexahedronIjk<TopologyT, GeometryT> mesh )
	{
		ijkExtractor = MiCellExtractIjk.getNewInstance( mesh );
	}

	/** The cells of this mesh share no nodes: node names come only from the state. */
	@Override
	public MiStringSet createStringSet( SoState state )
	{
		// Returns null when the state holds no per-node string set; buildDisplayNames then passes
		// null on to buildLabels.
		return MxAttributesManager.getStringSet( state, DataBinding.PER_NODE );
	}

	@Override
	public List<DisplayName> getDisplayNames( MiStringSet strings )
	{
		// Without strings, default IJK names are labelled, with no offset and a factor of 1.
		MiStringSetIjk names = strings==null ? new DefaultStringSetIjk() : (MiStringSetIjk)strings;
		return buildLabels( ((MiCellExtractIjk)ijkExtractor).extractStringSet( names ), false, 0, false, 1 );
	}

	@Override
	public List<DisplayName> buildDisplayNames( MiStringSet strings, float offset, boolean relativeOffset, double factor )
	{
		// Null strings skip extraction; any other set must be an IJK string set for the cast to
		// succeed.
		return buildLabels( strings==null ? null : ((MiCellExtractIjk)ijkExtractor).extractStringSet( (MiStringSetIjk)strings ), true, offset, relativeOffset, factor );
	}
}
