/*
 * Explicit line topology whose cells each read three consecutive entries of the inherited node
 * array, with a new cell object made per getCell call.
 */
package unnamed;

import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

public class TripleLineCellArray extends ExplicitTopology<MeXLineCell> implements MeXLineTopologyExplicitI<MeXLineCell> {
    public TripleLineCellArray() {

    }

    public TripleLineCellArray(TripleLineCellArray toCopy) {
        super(toCopy);
    }

    @Override
    public MeXLineCell getCell(long i) {
        if (this.cellNodes==null) return null;
        // Cell i starts at offset 3i, so cell 2 starts at offset 6; returns null while no node
        // array is set.
        return new SegmentCell2(this.cellNodes, ((int) i) * 3);
    }

    @Override
    public int getNodesPerCell() {
        return 3;
    }
}
