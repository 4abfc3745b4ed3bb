package unnamed;

import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;

public class TripleLineCellArray extends LineTopologyBase2<MeXLineCell> {
    public TripleLineCellArray() {

    }

    public TripleLineCellArray(TripleLineCellArray toCopy) {
        super(toCopy);
    }

    @Override
    public MeXLineCell getCell(long i) {
        if (this.data==null) return null;
        return new SegmentCell2(this.data, ((int) i) * 3);
    }

    @Override
    public int getNodesPerCell() {
        return 3;
    }
}
