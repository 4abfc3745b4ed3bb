/*
 * Extracts the cells of an (i,j,k) mesh through the inherited ijkExtractor, and converts the
 * state's vector, scalar and per-cell string sets for that extract. extractCells may copy the
 * field's values into cellIndices as int (i,j,k) triples. That buffer lives across calls, so a
 * call with useSwapBuffer false reuses the last copy. With dependOnCells, the buffer and the state
 * filter go straight to the extractor. Otherwise both are loaded into the one CellFilter made in
 * the constructor, which rejects the listed cells and gets a new time stamp when the selection or
 * its source changes.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.fields.SoMFInt64;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractIjk;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementIjk;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiStringSet;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.Arrays;

import unnamed.MeshCoordinateMapper;

public abstract class MxCellExtractorIjkManager extends MxCellExtractorManager
{
	/** Swap back buffer for cell selection */
	private int cellIndices[] = null;
	
    @Override
	public MiStringSet getStringSet( SoState state )
	{
		return MxAttributesManager.getStringSet( state, DataBinding.PER_CELL );
	}
    
    @Override
    public MeXScalardSetI scalarSetFromNode( SoState state, SoNode node, int dataIndex , MeshCoordinateMapper coordinateTransformer) throws Exception 
    {
    	MeXScalardSetI result = null;
    	MiScalardSetIjk set = MoMeshRepresentation.resolveScalarSetIjk( state , node, dataIndex , coordinateTransformer );
    	if( set!=null )
    		result = ((MiCellExtractIjk)ijkExtractor).extractScalarSet( set );
    	
    	return result;
    }

    public MxCellExtractorIjkManager()
    {
    	// One filter per manager, reused by every extractCells call that does not depend on cells,
    	// so its time stamp can track changes between calls.
    	cellFilter = new CellFilter();
    }

    @Override
    public MeXScalardSetI scalarSetFromElement( SoState state, int id ) throws Exception
    {
    	MeXScalardSetI result = null;
    	MiScalardSetIjk set = MoScalarSetElementIjk.get( state, id );
    	if( set!=null )
    		result = ((MiCellExtractIjk)ijkExtractor).extractScalarSet( set );
    	
    	return result;
    }

	@Override
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract()
	{
		return ((MiCellExtractIjk)ijkExtractor).getExtract();
	}
	
	@Override
    public MeXVec3dSetI getVec3Set( SoState state, int id ) throws Exception
	{
		MeXVec3dSetI result = null;
		MiVec3dSetIjk set = MoVec3SetElementIjk.get( state, id );
		if( set!=null )
			result = ((MiCellExtractIjk)ijkExtractor).extractVec3Set( set );
		
		return result;
	}

	@Override
	public MiBaseExtractor getExtractor()
	{
		return ijkExtractor;
	}

	@Override
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCells( SoState state, SoMFInt64 cellsMFInt64, boolean dependOnCells, double factor, boolean useSwapBuffer )
	{
		if( useSwapBuffer )
		{
			// Get the all cell indices and copy them in the swap back buffer.
			int nValues = cellsMFInt64.getNum();
			// Whole triples only; 7 values give 2 triples, so only the first 6 buffer entries are
			// written.
			int nIndices = nValues/3;
			if( cellIndices==null || cellIndices.length!=nValues )
			{
				// The buffer is reallocated only when the value count changes, otherwise it is
				// overwritten in place.
				cellIndices = new int[ nValues ];
			}
			long values[] = cellsMFInt64.getValues( 0 );
			for( int i=0,j=-1; i<nIndices; ++i )
			{
				// The left-hand ++j runs before the right-hand index is read, so both sides use
				// the same position: the first pass copies values[0..2] into cellIndices[0..2],
				// the next pass values[3..5], and so on.
				cellIndices[ ++j ] = (int)values[ j ];
				cellIndices[ ++j ] = (int)values[ j ];
				cellIndices[ ++j ] = (int)values[ j ];
			}
		}
		
		MiCellFilterIjk cellFilter = MxAttributesManager.getCellFilterIjk( state );
		if( dependOnCells )
			return ((MiCellExtractIjk)ijkExtractor).extractCell( cellIndices, factor, cellFilter );
		else
		{
			// The outer field is named explicitly because the local variable cellFilter shadows
			// it.
			this.cellFilter.set( cellIndices, cellFilter );
			return ((MiCellExtractIjk)ijkExtractor).extractCell( factor, this.cellFilter );
		}
	}
    
    /** Cell filter for {@link MiCellExtractIjk} that rejects the given (i,j,k) cells and delegates to another filter. */
    class CellFilter implements MiCellFilterIjk
	{
		private MiCellFilterIjk delegateIjkFilter = null;
		private MiCellFilter delegateFilter = null;
		private long timeStamp;
		private long lastSourceTS;
		private int cells[] = null;
		
		public void set( int cellIndices[], MiCellFilterIjk delegateFilter )
		{
			this.delegateFilter = delegateFilter;
			this.delegateIjkFilter = delegateFilter;
			// Stores a copy, so later writes to the buffer do not reach the filter unnoticed; the
			// stamp is renewed only when the contents differ, and two nulls count as equal.
			if( !Arrays.equals( this.cells, cellIndices ) )
			{
				if( cellIndices==null )
				{
					this.cells = null;
				}
				else
				{
					this.cells = new int[ cellIndices.length ];
					System.arraycopy( cellIndices, 0, this.cells, 0, cellIndices.length );
				}
				timeStamp = MxTimeStamp.getTimeStamp();
			}
		}
		
		public CellFilter()
		{
			lastSourceTS = MxTimeStamp.getTimeStamp();
			timeStamp = MxTimeStamp.getTimeStamp();
		}
		
		@Override
		public boolean acceptCell( int i, int j, int k )
		{
			// The delegate is asked first, so a cell it rejects is rejected whatever the list
			// holds.
			if( delegateIjkFilter!=null && !delegateIjkFilter.acceptCell(i, j, k) )
				return false;
			
			if( cells==null )
				return true;
			else
			{
				// Only whole triples are compared; {1,2,3,4,5,6} rejects (1,2,3) and (4,5,6).
				int nIndices = cells.length/3;
				for( int n=0,m=0; n<nIndices; ++n )
				{
					int i0 = cells[ m++ ];
					int j0 = cells[ m++ ];
					int k0 = cells[ m++ ]; 
					if( i0==i && j0==j && k0==k  )
						return false;
				}
			}
			
			return true;
		}
		
		@Override
		public long getTimeStamp()
		{
			// Check if we have a new source.
			long newTS = -1;
			// A missing delegate counts as stamp -1, so gaining or losing a delegate also gives a
			// new stamp.
			if( delegateFilter!=null )
				newTS = delegateFilter.getTimeStamp();

			if( newTS!=lastSourceTS )
			{
				timeStamp = MxTimeStamp.getTimeStamp();
				lastSourceTS = newTS;
			}
			
			return timeStamp;
		}
	}
    
    private CellFilter cellFilter;
}
