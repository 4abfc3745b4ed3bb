/*
 * Joins several explicit line topologies into one, renumbering nodes so that each segment's node
 * indices follow the previous segment's. Segments are kept in order with cumulative end offsets. A
 * global cell index is resolved by walking the segments and subtracting each segment's cell count.
 * getTimeStamp first calls updateOffsets. That method compares each input's time stamp with the
 * one stored in its segment and, if any differ, rebuilds the offsets, the cell count and the dead
 * flag.
 */
package unnamed;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.mesh.cell.MiLineCell;
import com.calnedor.meshvizxlm.mesh.topology.MiLineTopologyExplicitI;

import java.util.ArrayList;
import java.util.List;

public class LineTopologyConcat<Cell extends MiLineCell> extends AbstractLineTopology<MiLineCell> {

    public LineTopologyConcat() {
        
        // A stamp is taken at construction, so even an empty concatenation has one.
        timeStamp = MxTimeStamp.getTimeStamp();
        segments = new ArrayList<>();
    }

    @Override
    public long getEndNodeId() {

        int nSegments = segments.size();
        // The end node id is the last cumulative offset, or 0 when there are no segments.
        return (nSegments == 0) ? 0 : segments.get(nSegments-1).endOffset;
    }

    @Override
    public long getNumCells() {
        // This is the cached count from addTopology or from the last updateOffsets. Changes in an
        // input are picked up only after getTimeStamp or updateOffsets runs.
        return numCells;
    }

    // Returns the cell of the owning segment with node indices shifted by the preceding segment's end offset
    @Override
    public MiLineCell getCell(long iCell)
    {
        long remainingCells = iCell;
        LineSegment lastSegment = null;
        
        for(LineSegment seg : segments) {
        
            long nCells = seg.topology.getNumCells();
            
            if (remainingCells < nCells) {
            
                MiLineCell cell = (MiLineCell) seg.topology.getCell(remainingCells);
                
                // Node indices are shifted by the end offset of the segment before the owning one.
                // For example, with end ids 5 and 3 and cell counts 4 and 2, iCell 5 becomes local
                // cell 1 of the second segment with its nodes shifted by 5.
                long offset = (lastSegment == null) ? 0 : lastSegment.endOffset;
                
                // The single joinedCell object is refilled and returned on every call, so a caller
                // must read its nodes before calling getCell again.
                joinedCell.setNodes( cell.getNodeIndex( 0 ) + offset, 
                                     cell.getNodeIndex( 1 ) + offset );
                
                return joinedCell;
            }
            
            remainingCells -= nCells;
            lastSegment = seg;
        }
        
        // An index past the total cell count gives null.
        return null;
    }

    @Override
    public boolean isDead(long iCell) {
        
        long remainingCells = iCell;
        
        for(LineSegment seg : segments) {
        
            long nCells = seg.topology.getNumCells();
            
            if (remainingCells < nCells) {
            
                // A segment whose input reports no dead cells is never asked isDead, and those
                // cells count as alive.
                return (seg.topology.hasDeadCells()) ? seg.topology.isDead( remainingCells ) : false;
            }
            
            remainingCells -= nCells;
        }
        
        return false;
    }
    
    public void addTopology(MiLineTopologyExplicitI<Cell> topology)
    {
        // The segment is constructed before it is added, so its offset builds on the previous last
        // segment's offset.
        segments.add( new LineSegment<Cell>(this, topology, topology.getTimeStamp(), topology.getEndNodeId() ) );
        numCells += topology.getNumCells();
        hasDead |= topology.hasDeadCells();
        // Any change to the list takes a new stamp so that dependents can see it.
        timeStamp = MxTimeStamp.getTimeStamp();
    }
    
    public void clearTopologies() {
        numCells = 0;
        hasDead = false;
        segments.clear();
        timeStamp = MxTimeStamp.getTimeStamp();
    }
    
    @Override
    public long getTimeStamp() {
        updateOffsets();
        return timeStamp;
    }
    
    // Recomputes the segment end offsets when any input topology changed; returns those offsets
    public long[] updateOffsets() {

        boolean changed = false;
        
        for(LineSegment lt : segments) {
            long tStamp = lt.topology.getTimeStamp();
            // The new stamp is stored right away, so the same input change triggers a rebuild only
            // once.
            if (tStamp != lt.timeStamp) {
                changed = true;
                lt.timeStamp = tStamp;
            }
        }

        if (changed) {
            long offset = 0;
            numCells = 0;
            hasDead =  false;
            
            for(LineSegment lt : segments) {
            
                // The totals are rebuilt from scratch for all segments and not only for the
                // changed ones. This keeps every later offset consistent with the earlier ones.
                offset += lt.topology.getEndNodeId();
                lt.endOffset = offset;
                numCells += lt.topology.getNumCells();
                hasDead |= lt.topology.hasDeadCells();
            }
            
            timeStamp = MxTimeStamp.getTimeStamp();
        }

        // A new array is built and returned on each call, even when nothing changed.
        return computeOffsets();
    }
    
    private long[] computeOffsets() {
        
        int numSegs = segments.size();
        long[] offsets = new long[numSegs];

        for(int i=0; i<numSegs; i++) {
            LineSegment ls = segments.get(i);
            offsets[i] = ls.endOffset;
        }
        
        return offsets;
    }

    @Override
    public boolean hasDeadCells() {
        return hasDead;
    }

    @Override
    public long getBeginNodeId() {
        // The begin node id comes from the first input alone and is not offset.
        return (segments.isEmpty()) ? 0 : segments.get(0).topology.getBeginNodeId();
    }
    
    private long timeStamp;
    private boolean hasDead = false;
    private long numCells = 0;
    /**
     * Package-private so that LineSegment can read the previous segment's offset.
     */
    List<LineSegment> segments;
    private LineCell2 joinedCell = new LineCell2();
}
