/*
 * Cell extractor manager for curvilinear surface meshes, built on an IJ cell extractor for the
 * given mesh. Cell names come from a per-cell string set in the state. Node names come from a
 * per-node set, or from the built-in index names when the state has none. Both kinds of names
 * become labels through the extractor's string set extraction and buildLabels.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractIj;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiStringSet;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetIj;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryIj;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;

import java.util.List;

public class MxCellExtractorCurviSurfaceManager < TopologyT extends MiTopologyIj, GeometryT extends MiGeometryIj> extends MxCellExtractorIjManager
{
	/** Node names used when the state holds none: the (i,j) node indices */
	private MiStringSet m_nodeNames = new DefaultStringSetIj() {
		@Override
		public DataBinding getBinding()
		{
			return DataBinding.PER_NODE;
		}
	};

	public MxCellExtractorCurviSurfaceManager( MiSurfaceMeshCurvilinear<TopologyT, GeometryT> mesh )
	{
		// The inherited ijExtractor field holds the extractor; the casts in the label methods rely
		// on it being a MiCellExtractIj.
		ijExtractor = MiCellExtractIj.getNewInstance( mesh );
	}

	@Override
	public MiStringSet getStringSet( SoState state )
	{
		return MxAttributesManager.getStringSet( state, DataBinding.PER_CELL );
	}

	@Override
	public MiStringSet createStringSet( SoState state )
	{
		MiStringSet strings = MxAttributesManager.getStringSet( state, DataBinding.PER_NODE );
		// A per-node string set from the state takes precedence over the built-in names.
		return strings==null ? m_nodeNames : strings;
	}

	@Override
	public List<DisplayName> getDisplayNames( MiStringSet strings )
	{
		// Without strings, default IJ names are labelled, with no offset and a factor of 1.
		MiStringSetIj names = strings==null ? new DefaultStringSetIj() : (MiStringSetIj)strings;
		return buildLabels( ((MiCellExtractIj)ijExtractor).extractStringSet( names ), false, 0, false, 1 );
	}

	@Override
	public List<DisplayName> buildDisplayNames( MiStringSet strings, float offset, boolean relativeOffset, double factor )
	{
		// Here the caller's offset, relative flag and factor apply, and strings must be an IJ
		// string set for the cast to succeed.
		return buildLabels( ((MiCellExtractIj)ijExtractor).extractStringSet( (MiStringSetIj)strings ), true, offset, relativeOffset, factor );
	}
}
