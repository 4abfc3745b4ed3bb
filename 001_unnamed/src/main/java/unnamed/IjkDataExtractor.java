/*
 * Extracts cells or nodes of a hexahedral IJK mesh and caches the result until the topology,
 * geometry or filter changes. Each extract call stores the requested binding and resets
 * cellKeyCache when it differs from the previous one, so switching between per-node and per-cell
 * extraction forces a rebuild. Per-cell requests go to the inherited extractor. Per-node requests
 * walk a cell range with a visitor to collect the distinct node ids of live, accepted cells, and
 * store them in resultCache with the geometry.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometry;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;

import java.util.Arrays;

public class IjkDataExtractor<T extends MiHexahedronTopologyExplicitIjk, G extends MiGeometryI>
	extends IjkMeshExtractor<T>
{   
    @Override
    public MiGeometry getGeometry()
    {
        return volumeMesh.getGeometry();
    }

	public GeometryStamp extractNodeValues(MiVec3dSetI values, MiCellFilterIjk cellFilter)
	{
	    MiHexahedronTopologyExplicitIjk topo = volumeMesh.getTopology();
	    MiGeometryI geo = volumeMesh.getGeometry();

	    // dataBinding starts as null, so the first call of either kind resets the cache.
	    if (dataBinding != DataBinding.PER_NODE) {
	        dataBinding = DataBinding.PER_NODE;
	        cellKeyCache.reset();
	    }
	    
	    // When neither the filter check nor the geometry check reports a change, resultCache is
	    // returned as it is.
	    if (cellKeyCache.isChangedWithFilter(topo,cellFilter)) {                        
	        // Full refresh. The filter has changed so the indices have changed.
	        IdCounter nodeIndices = collectCellIndices(cellFilter);
	        resultCache.setCache(nodeIndices);
	        resultCache.setGeometry(geo);

	        resultCache.updateTimeStamp();

	        // Update the filter cache
	        cellKeyCache.update(topo, geo, cellFilter);	           
	    } else if (cellKeyCache.isGeometryChanged(geo)) {
	        // Only the geometry changed; the indices are still valid.
	        resultCache.updateTimeStamp();

	        // Updating cellKeyCache stores the new geometry, so the next call does not see it as
	        // changed again.
	        cellKeyCache.update(topo, geo, cellFilter);
	    }
	    return resultCache;
	}
	
	@Override
	public GeometryStamp extractCells(MiVec3dSetIjk values, MiCellFilterIjk cellFilter)
	{
		if (dataBinding != DataBinding.PER_CELL) {
			dataBinding = DataBinding.PER_CELL;
			cellKeyCache.reset();
		}
		
		return super.extractCells(values, cellFilter);
	}

    @Override
    public IjkGeometryBase<T> createCellSource()
    {
        // Supplies per-cell coordinates to the inherited per-cell extraction.
        return new HexVolumeCoordinates<>(volumeMesh);
    }

    public IjkDataExtractor(MiVolumeMeshHexahedronIjk<T,G> volumeMesh)
	{
		super(volumeMesh);

        this.volumeMesh = volumeMesh;
	}
    
    @Override
    public IdCounter collectCellIndices(final MiCellFilterIjk filter)
    {
    	if (dataBinding == DataBinding.PER_CELL) {
	        // For nodal values, we need to extract the nodes. For cell values, we
	    	// don't extract the nodes, we only need to extract cells.
    		return super.collectCellIndices(filter);
    	} else {
	    	final MiHexahedronTopologyExplicitIjk hexTopology = volumeMesh.getTopology();
	    	
	    	// Sized to the node count of the mesh; nodes are appended in the order they are first
	    	// visited.
	    	final LongIndexList nodeSet = new LongIndexList(hexTopology.getEndNodeId());
	    			    	
	    	CellFrontierWalker irange;
	    	// With no stored ranges the walk covers the whole grid; otherwise only the first range
	    	// is walked.
	    	if (cellRanges.isEmpty()) {
	    	    irange = new CellFrontierWalker(hexTopology.getNumCellsI(), hexTopology.getNumCellsJ(), hexTopology.getNumCellsK());
	    	} else {
	    	    irange = cellRanges.get(0);
	    	}
	    	
	    	CellVisitor visitor = new CellVisitor() {
	    		private final MiHexahedronTopologyExplicitIjk topo = hexTopology;
	    		private final MiCellFilterIjk cellFilter = filter;
	    		private final boolean hasFilter = filter != null;
	    		private final boolean checkDead = hexTopology.hasDeadCells();
	    		private final long[] cellNodes = new long[8];
	    		// One flag per node id, so a node shared by up to eight cells is added to nodeSet
	    		// only once.
	    		private final boolean[] visited = new boolean[(int)hexTopology.getEndNodeId()];
	    		private final LongIndexList nodes = nodeSet;

	    		{
					Arrays.fill(visited, false);
	    		}
	    		
				@Override
				public void visit(int[] index_)
				{
					// Dead cells are skipped before the filter, so the filter is never asked about
					// them.
					if (checkDead && topo.isDead(index_[0], index_[1], index_[2])) {
						return;
					}
					
					if (hasFilter && !cellFilter.acceptCell(index_[0], index_[1], index_[2])) {
						return;
					}
	
					topo.getCellNodeIndices(index_[0], index_[1], index_[2], cellNodes);
					
					for (short i=0;i<8;++i) {
						long nodeKey = cellNodes[i];
						
						if (!visited[(int)nodeKey]) {
							nodes.add(nodeKey);
							visited[(int)nodeKey] = true;
						}
					}
				}	    			    		
	    	};
	    	
	    	// The walk follows the topology's storage layout, and that order decides the order of
	    	// nodes in nodeSet.
	    	irange.walk(visitor, this.getStorageLayout2());
	    		    		    	
			return nodeSet;
    	}
    }
    
    @Override
    public StorageLayoutIJK getStorageLayout2()
    {
		return volumeMesh.getTopology().getStorageLayout();
    }
    
    private final MiVolumeMeshHexahedronIjk<T,G> volumeMesh;
	private DataBinding dataBinding;
}
