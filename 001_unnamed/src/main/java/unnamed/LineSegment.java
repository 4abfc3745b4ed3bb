/*
 * Holds one input line topology of a LineTopologyConcat, along with its last seen time stamp and a
 * cumulative end offset. The offset is end0 plus the previous segment's offset, so end ids 5 and
 * then 3 give offsets 5 and 8. The constructor reads the owner's current last segment, so a
 * segment must be built before it is appended.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiLineCell;
import com.calnedor.meshvizxlm.mesh.topology.MiLineTopologyExplicitI;

public class LineSegment<Cell extends MiLineCell>  {

    public long endOffset;
    public MiLineTopologyExplicitI<Cell> topology;
    public long timeStamp;

    public LineSegment(LineTopologyConcat owner, MiLineTopologyExplicitI<Cell> topology, long timeStamp, long end0) {
    
        this.topology = topology;
        this.timeStamp = timeStamp;
        
        int nSegments = owner.segments.size();
        
        endOffset = (nSegments == 0) 
                    ? end0 
                    : ((LineSegment) owner.segments.get( nSegments - 1))
                                    .endOffset+end0;
    }
    
}
