/*
 * Presents a contiguous window of cells from an explicit surface topology, optionally masked by a
 * cell filter, as a topology of its own. Local cell index i maps to source index i + cellOffset.
 * updateRange recomputes the window and renews this topology's time stamp whenever the window, the
 * source's stamp, the filter object or the filter's own stamp changes, so consumers can detect any
 * of these through getTimeStamp.
 */
package unnamed;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;

public class CellSubsetTopology<Cell extends MiSurfaceCell> implements MiSurfaceTopologyExplicitI<Cell> {

    private MiCellFilterI cellFilter;
    private MiSurfaceTopologyExplicitI<Cell> source;
    private long cellOffset;
    private long numCells;
    private long timeStamp;
    private long sourceStamp;
    private long filterStamp;
    
    @Override
    public long getNumCells() { return numCells; }

    @Override
    public Cell getCell(long cellIdx) {
        // There is no check against numCells; callers must keep cellIdx within [0, numCells).
        return source.getCell(cellIdx + cellOffset);
    }

    @Override
    public boolean isDead(long cellIdx) {
        // Both tests use the shifted source index: a cell is dead if the source marks it dead or
        // the filter rejects it.
        if ((source.hasDeadCells()) && (source.isDead(cellIdx+cellOffset))) {
            return true;
        }
        if ((cellFilter != null) && (!cellFilter.acceptCell(cellIdx+cellOffset))) {
            return true;
        }
        return false;
    }

    @Override
    public long getBeginNodeId() {
        return source.getBeginNodeId();
    }

    @Override
    public long getEndNodeId() {
        return source.getEndNodeId();
    }

    @Override
    public boolean hasDeadCells() {
        // Any filter makes dead cells possible, even one that accepts every cell.
        return source.hasDeadCells() || (cellFilter != null);
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    public void updateRange(MiCellFilterI filter, long[]range) {
        long offset;
        long count;
       if (range == null) {
           offset = 0;
           count = source.getNumCells();
       }
       else {
           // Only the first two entries are read, as a [begin, end) pair of source cell indices;
           // {5, 12, ...} gives offset 5 and 7 cells.
           offset = range[0];
           count = range[1] - range[0];
       }
       if (cellOffset != offset || numCells != count) {
           cellOffset = offset;
           numCells = count;
           timeStamp = MxTimeStamp.getTimeStamp();
       }

       long currentSourceStamp = source.getTimeStamp();
       if (sourceStamp != currentSourceStamp) {
           sourceStamp = currentSourceStamp;
           timeStamp = MxTimeStamp.getTimeStamp();
       }
       
       // Switching to a different filter object renews the stamp even before that filter's own
       // stamp is compared.
       if (filter != cellFilter) {
           timeStamp = MxTimeStamp.getTimeStamp();
       }
       cellFilter = filter;
        
       if (cellFilter != null) {
           long currentFilterStamp = cellFilter.getTimeStamp();
           if (filterStamp != currentFilterStamp) {
               filterStamp = currentFilterStamp;
               timeStamp = MxTimeStamp.getTimeStamp();
           }
       }
       
    }
    
    public CellSubsetTopology(MiSurfaceTopologyExplicitI<Cell> toposrc) {
        source = toposrc;
        cellFilter = null;
        cellOffset = 0;
        numCells = toposrc.getNumCells();
        sourceStamp = toposrc.getTimeStamp();
        // With -1 stored, the first filter whose stamp is not -1 counts as changed on its first
        // updateRange.
        filterStamp = -1;
        timeStamp = MxTimeStamp.getTimeStamp();
    }

}
