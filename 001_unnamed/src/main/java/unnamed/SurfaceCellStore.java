/*
 * Stores surface cells as flat integer records of five entries each and returns QuadSurfaceCell
 * views onto those records by cell id.
 */
package unnamed;

import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;

public class SurfaceCellStore extends SurfaceTopologyBase<MeXSurfaceCell> {
    @Override
    public MeXSurfaceCell getCell(long cellId) {
        if (this.cellNodes == null) {
            return null;
        } else {
            // Cell id n starts at offset n*5, e.g. cell 3 starts at 15; the id is cast to int
            // before the multiply.
            return new QuadSurfaceCell(this.cellNodes, (int) cellId * 5);
        }
    }

    public void addCell(int basePointLocation, int... additionalAttributes) {
        if (this.cellNodes == null) {
            // Without backing storage no cell can be added, unlike getCell, which returns null in
            // that case.
            throw new UnsupportedOperationException();
        }

        this.cellNodes.setCount((int) (basePointLocation * 5));

        for (int i : additionalAttributes) {
            this.cellNodes.setIntValue(i);
        }
    }

    public SurfaceCellStore(SurfaceCellStore copy) {
        super(copy);
    }

    @Override
    public int getNodesPerCell() {
        return 5;
    }

    public SurfaceCellStore() {
    }
}
