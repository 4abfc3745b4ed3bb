package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.fields.SoMFInt64;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementI;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementI;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiStringSet;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import unnamed.MeshCoordinateMapper;

public abstract class MxCellExtractorUnstructuredManager < CellT extends MiCell, TopologyT extends MiTopologyExplicitI<CellT>, GeometryT extends MiGeometryI> extends MxCellExtractorManager
{
	/** The cell extractor; it takes no cell ranges, so it is not the inherited field */
	public MiCellExtractUnstructured unstructuredExtractor;

	/** Cell indices kept in the swap buffer */
	private SortedSet<Long> m_values = null;

	/** Node names used when the state holds none: the input node index */
	private MiStringSet m_nodeNames = new DefaultStringSetI() {
		@Override
		public DataBinding getBinding()
		{
			return DataBinding.PER_NODE;
		}
	};

	/**
	 * The mesh is not used here; unstructuredExtractor stays null until the subclass constructor
	 * assigns it, and every method below dereferences it.
	 */
	public MxCellExtractorUnstructuredManager( MiMesh mesh )
	{
	}

	@Override
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCells( SoState state, SoMFInt64 cellsMFInt64, boolean dependOnCells, double factor, boolean useSwapBuffer )
	{
		// Until a first swap, the buffer takes the current cells.
		if( useSwapBuffer || m_values==null )
		{
			// The buffer is also filled on the first call; for example, cells [5, 2, 5] become {2,
			// 5}. With useSwapBuffer false on later calls, the set from the last refresh is used
			// even if the field has changed.
			m_values = new TreeSet<Long>();
			for( long value : cellsMFInt64.getValues( 0 ) )
				m_values.add( value );
		}

		MiCellFilterI cellFilter = MxAttributesManager.getCellFilter( state );
		// In this mode only the listed cells are extracted, still subject to the state filter.
		if( dependOnCells )
			return unstructuredExtractor.extractCell( m_values, factor, cellFilter );
		// Otherwise the listed cells are excluded: m_cellFilter rejects them and anything the
		// state filter rejects, and the extractor walks all cells through it.
		m_cellFilter.set( m_values, cellFilter );
		return unstructuredExtractor.extractCell( factor, m_cellFilter );
	}

	@Override
	public MeXVec3dSetI getVec3Set( SoState state, int id ) throws Exception
	{
		MiVec3dSetI set = MoVec3SetElementI.get( state, id );
		// A null set gives a null result; the two scalar getters below behave the same way.
		return set==null ? null : unstructuredExtractor.extractVec3Set( set );
	}

	@Override
	public MeXScalardSetI scalarSetFromElement( SoState state, int id ) throws Exception
	{
		MiScalardSetI set = MoScalarSetElementI.get( state, id );
		return set==null ? null : unstructuredExtractor.extractScalarSet( set );
	}

	@Override
	public MeXScalardSetI scalarSetFromNode( SoState state, SoNode node, int dataIndex, MeshCoordinateMapper coordinateTransformer ) throws Exception
	{
		MiScalardSetI set = MoMeshRepresentation.resolveScalarSet( state, node, dataIndex, coordinateTransformer );
		return set==null ? null : unstructuredExtractor.extractScalarSet( set );
	}

	@Override
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract()
	{
		return unstructuredExtractor.getExtract();
	}

	@Override
	public MiBaseExtractor getExtractor()
	{
		return unstructuredExtractor;
	}

	@Override
	public void setExtractorCallback( MiExtractorCallback callback )
	{
		unstructuredExtractor.setExtractorCallback( callback );
	}

	@Override
	public MiStringSet getStringSet( SoState state )
	{
		// Cell names come only from a per-cell string set in the state; this returns null when
		// there is none.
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
		MiStringSetI names = strings==null ? new DefaultStringSetI() : (MiStringSetI)strings;
		return buildLabels( unstructuredExtractor.extractStringSet( names ), false, 0, false, 1 );
	}

	@Override
	public List<DisplayName> buildDisplayNames( MiStringSet strings, float offset, boolean relativeOffset, double factor )
	{
		return buildLabels( unstructuredExtractor.extractStringSet( (MiStringSetI)strings ), true, offset, relativeOffset, factor );
	}

	/** Cell filter that rejects the given cells and delegates to another filter. */
	class CellFilter implements MiCellFilterI
	{
		/**
		 * Delegate stamp seen on the last getTimeStamp call; a different value there means the
		 * filter's result may have changed.
		 */
		private long lastSourceTS = MxTimeStamp.getTimeStamp();
		/**
		 * Stamp reported to the extractor; it is renewed when the rejected cells change or the
		 * delegate's stamp changes.
		 */
		private long timeStamp = MxTimeStamp.getTimeStamp();
		private MiCellFilterI delegateFilter = null;
		private SortedSet<Long> cells = null;

		public void set( SortedSet<Long> cells, MiCellFilterI delegateFilter )
		{
			this.delegateFilter = delegateFilter;
			// Sets are compared by content: an equal set keeps the old stamp, while a changed or
			// newly null set stores a private copy and takes a fresh stamp. The delegate is
			// replaced on every call without a new stamp here; getTimeStamp notices its stamp
			// instead.
			if( cells==null ? this.cells!=null : !cells.equals( this.cells ) )
			{
				this.cells = cells==null ? null : new TreeSet<Long>( cells );
				timeStamp = MxTimeStamp.getTimeStamp();
			}
		}

		@Override
		public boolean acceptCell( long cell )
		{
			if( delegateFilter!=null && !delegateFilter.acceptCell( cell ) )
				return false;
			// Example: with cells {2, 5} and a delegate that accepts everything, acceptCell(5) is
			// false and acceptCell(3) is true; with cells null, only the delegate decides.
			return cells==null || !cells.contains( cell );
		}

		@Override
		public long getTimeStamp()
		{
			// A missing delegate reads as -1, so adding or removing one also renews the stamp
			// whenever the value read differs from the last one.
			long newTS = delegateFilter==null ? -1 : delegateFilter.getTimeStamp();
			if( newTS!=lastSourceTS )
			{
				timeStamp = MxTimeStamp.getTimeStamp();
				lastSourceTS = newTS;
			}
			return timeStamp;
		}
	}

	/**
	 * One instance is reused across extractCells calls, so its stamp and cell copy persist between
	 * them.
	 */
	private CellFilter m_cellFilter = new CellFilter();
}
