/*
 * Extracts the cells of an (i,j) surface mesh through the inherited ijExtractor, and converts the
 * state's vector and scalar sets into sets on that extract. extractCells may first copy the
 * field's cell values into m_values. That buffer lives across calls, so a call with useSwapBuffer
 * false reuses the selection copied last. With dependOnCells, the buffer goes straight to the
 * extractor along with the state's filter. Otherwise the selection and the state filter are loaded
 * into the single m_cellFilter, which rejects the listed cells and gets a new time stamp when the
 * selection or its source changes.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.fields.SoMFInt64;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractIj;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementIj;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementIj;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIj;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.Arrays;

import unnamed.MeshCoordinateMapper;

public abstract class MxCellExtractorIjManager extends MxCellExtractorManager
{
	/** Cell indices kept in the swap buffer */
	private long m_values[] = null;
	
    @Override
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCells( SoState state, SoMFInt64 cellsMFInt64, boolean dependOnCells, double factor, boolean useSwapBuffer )
	{
		if( useSwapBuffer )
		{
			// Get the current cell indices and copy them in the swap back buffer.
			int num = cellsMFInt64.getNum();
			// The buffer is reallocated only when the value count changes; for an equal count the
			// old array is overwritten in place.
			if( m_values==null || m_values.length!=num )
			{
				m_values = new long[ num ];
			}
			long values[] = cellsMFInt64.getValues( 0 );
			for( int i=0; i<num; ++i )
			{
				m_values[ i ] = values[ i ];
			}
		}
		
		MiCellFilterIj cellFilter = MxAttributesManager.getCellFilterIj( state );
		if( dependOnCells )
			return ((MiCellExtractIj)ijExtractor).extractCell( m_values, factor, cellFilter );
		else
		{
			m_cellFilter.set( m_values , cellFilter );
			// The extractor gets the composite filter; an unchanged selection keeps the filter's
			// stamp, because set only restamps when the stored cells differ.
			return ((MiCellExtractIj)ijExtractor).extractCell( factor, m_cellFilter );
		}
	}
	
    @Override
	public MeXVec3dSetI getVec3Set( SoState state, int id ) throws Exception
	{
		MeXVec3dSetI result = null;
		MiVec3dSetIj set = MoVec3SetElementIj.get( state, id );
		if( set!=null )
			result = ((MiCellExtractIj)ijExtractor).extractVec3Set( set );	
		
		return result;
	}
    
    @Override
    public MeXScalardSetI scalarSetFromElement( SoState state, int id ) throws Exception
    {
    	MeXScalardSetI result = null;
    	MiScalardSetIj set = MoScalarSetElementIj.get( state, id );
    	if( set!=null )
    		result = ((MiCellExtractIj)ijExtractor).extractScalarSet( set );
    	
    	return result;
    }

	@Override
	public MeXScalardSetI scalarSetFromNode( SoState state, SoNode node , int dataIndex, MeshCoordinateMapper coordinateTransformer  ) throws Exception 
	{
		MeXScalardSetI result = null;
		MiScalardSetIj set = MoMeshRepresentation.resolveScalarSetIj( state , node, dataIndex, coordinateTransformer );
		if( set!=null )
			result = ((MiCellExtractIj)ijExtractor).extractScalarSet( set );
		
		return result;
	}
	
	@Override
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract()
	{
		return ((MiCellExtractIj)ijExtractor).getExtract();
	}

	@Override
	public MiBaseExtractor getExtractor()
	{
		return ijExtractor;
	}

	/** Cell filter that rejects the given (i,j) cells and delegates to another filter. */
    class CellFilter implements MiCellFilterIj
	{
		private long lastSourceTS;
		private long timeStamp;
		private MiCellFilterIj delegateFilter = null;
		private MiCellFilter sourceFilter = null;
		private long cells[] = null;
		
		public CellFilter()
		{
			lastSourceTS = MxTimeStamp.getTimeStamp();
			timeStamp = MxTimeStamp.getTimeStamp();
		}
		
		/**
		 * Copies the array, so later writes to m_values in extractCells cannot alter the stored
		 * selection without a new stamp; Arrays.equals also counts two nulls as equal, so null
		 * followed by null keeps the stamp.
		 */
		public void set( long cells[], MiCellFilterIj delegateFilter )
		{
			this.delegateFilter = delegateFilter;
			sourceFilter = delegateFilter;
			if( !Arrays.equals( this.cells, cells ) )
			{
				if( cells==null )
				{
					this.cells = null;
				}
				else
				{
					this.cells = new long[ cells.length ];
					System.arraycopy( cells, 0, this.cells, 0, cells.length );
				}
				timeStamp = MxTimeStamp.getTimeStamp();
			}
		}
		
		@Override
		public boolean acceptCell( long i, long j )
		{
			// The delegate is asked first, so a cell it rejects is rejected whatever the list
			// holds.
			if( delegateFilter!=null && !delegateFilter.acceptCell(i, j) )
				return false;
			
			if( cells==null )
				return true;
			else
			{
				// Cells are stored as (i,j) pairs.
				for( int n=0; n+1<cells.length; n+=2 )
				{
					// Entries are read as consecutive pairs; {2,5,7,1} rejects cells (2,5) and
					// (7,1), and an odd trailing value is skipped by the n+1 bound.
					long i0 = cells[ n ];
					long j0 = cells[ n+1 ];
					
					if( i0==i && j0==j )
						return false;
				}
			}
			
			return true;
		}

		/**
		 * The stamp changes when set stores a new selection or when the source's stamp differs
		 * from the one seen last; a missing source counts as -1, so gaining or losing a source
		 * also gives a new stamp.
		 */
		@Override
		public long getTimeStamp()
		{
			// Check if we have a new source.
			long newTS = -1;
			if( sourceFilter!=null )
				newTS = sourceFilter.getTimeStamp();

			if( newTS!=lastSourceTS )
			{
				timeStamp = MxTimeStamp.getTimeStamp();
				lastSourceTS = newTS;
			}
			
			return timeStamp;
		}		
	}
	
    private CellFilter m_cellFilter = new CellFilter();
}
