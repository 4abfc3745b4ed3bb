/*
 * Collects polygon cells into one explicit surface topology, taking them either from surface
 * topologies or from the facets of volume cells. endNodeId stays one past the largest node index
 * seen, so the node range covers every added cell. updateTimeStamp empties the store, so cells
 * have to be added again after it is called.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;

import java.util.ArrayList;
import java.util.List;

public class PolygonCellStore extends SurfaceTopologyBase2<PolygonCell2> {

    public PolygonCellStore() {
    
        endNodeId = 0;
    }
    
    public <Cell extends MiSurfaceCell> void addSurfaceCell(MiSurfaceTopologyExplicitI<Cell> mesh, long cellId)
    {
        cells.add( new SurfaceCellNodes<Cell>( mesh, cellId ) );
        Cell cell = mesh.getCell( cellId );
        // For example, nodes 2, 7 and 4 raise endNodeId to 8 unless it is already larger.
        for(int iN = 0; iN < cell.getNumNodes(); iN++)
            endNodeId = Math.max( endNodeId, cell.getNodeIndex( iN ) + 1 );
    }
    
    @Override
    public long getNumCells() {
        return cells.size();
    }

    @Override
    public void updateTimeStamp() {
        super.updateTimeStamp();
        cells.clear();
        endNodeId = 0;
    }
    
    @Override
    public long getInputCellIdI(long cellId) {
        // The input cell id is the id stored in the polygon cell when it was added.
        return getCell( cellId ).getNodeId();
    }

    // Adds one polygon cell per facet of the given volume cell
    public void addCellFacets(MiVolumeCell host, long cellId) {
    
        int nFacets = host.getNumFacets();
        
        for(int iF = 0; iF < nFacets; iF++) {
        
            // Every facet cell shares the host's cellId, so several entries map back to one input
            // cell.
            cells.add( new FacetCell2( host, cellId, iF ) );
        }
        // All of the host's nodes count here, not only those used by its facets.
        for(int iN = 0; iN < host.getNumNodes(); iN++)
            endNodeId = Math.max( endNodeId, host.getNodeIndex( iN ) + 1 );
    }
    
    @Override
    public long getEndNodeId() {
        return endNodeId;
    }
    
    @Override
    public PolygonCell2 getCell(long index) {
        // The index is cast to int because the backing list is indexed by int.
        return cells.get( (int)index );
    }

    private List<PolygonCell2> cells = new ArrayList<>();

    private long endNodeId;
    
}
