package unnamed;

import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;

/**
 * Each cell occupies 5 consecutive node entries.
 */
public class SurfaceCellStore extends SurfaceTopologyBase<MeXSurfaceCell> {
    @Override
    public MeXSurfaceCell getCell(long cellId) {
        if (this.nodes == null) {
            return null;
        } else {
            // A cell's entries start at cellId * 5; cell 3 starts at entry 15.
            return new QuadSurfaceCell(this.nodes, (int) cellId * 5);
        }
    }

    public void addCell(int basePointLocation, int... additionalAttributes) {
        if (this.nodes == null) {
            // Adding a cell requires nodes to exist; without them this always throws.
            throw new UnsupportedOperationException();
        }

        this.nodes.allocate((int) (basePointLocation * 5));

        for (int i : additionalAttributes) {
            this.nodes.add(i);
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
