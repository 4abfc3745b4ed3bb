/*
 * Presents any topology as a chain of line cells where cell i joins nodes i and i+1, forwarding
 * cell counts, dead flags and timestamps to the wrapped topology.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiLineCell;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyI;

public class LineTopologyAdapter extends AbstractLineTopology<MiLineCell> {
    private LineCell2 lineCell;
    private MiTopologyI topology;
    private long endNodeId;

    public LineTopologyAdapter(MiTopologyI topology) {
        this.topology= topology;
        // getCell reuses this one cell, so a returned cell changes on the next call.
        this.lineCell= new LineCell2(0,0);
        endNodeId=0;
        if (topology.getNumCells()>0) {
            // N cells need N+1 nodes, so 4 cells give an end node id of 5; zero cells keep it at
            // 0.
            endNodeId= topology.getNumCells()+1;
        }
    }

    @Override
    public long getNumCells() {
        return this.topology.getNumCells();
    }

    @Override
    public MiLineCell getCell(long i) {
        // Example: cell 3 joins nodes 3 and 4.
        this.lineCell.setNodes(i, i+1);
        return this.lineCell;
    }

    @Override
    public boolean isDead(long cellId) {
        return this.topology.isDead(cellId);
    }

    public void updateEndNodeId() {
        // Recomputes by the same rule as the constructor, using the current cell count.
        endNodeId= topology.getNumCells();
        if (this.endNodeId>0) {
            this.endNodeId++;
        }
    }

    @Override
    public long getEndNodeId() {
        return endNodeId;
    }

    @Override
    public long getTimeStamp() {
        return this.topology.getTimeStamp();
    }

    @Override
    public boolean hasDeadCells() {
        return this.topology.hasDeadCells();
    }
}
