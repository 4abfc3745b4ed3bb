/*
 * Caches one bounding box per cell. visitCells fills the array through the supplied bounds
 * computer, and later lookups index it directly, so visitCells must run before containsPoint or
 * getCellPoints.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;

public class MeshCellAccessArray implements CellSource {

    private MiTopologyExplicitI topology;
    private BoundingBox[] boxes;

    @Override
    public void visitCells(CellBoundsComputer loader) {
        // Cell ids and counts are narrowed to int, so the cache indexes at most an int range of
        // cells.
        int cellCount = (int)topology.getNumCells();
        boxes = new BoundingBox[cellCount];
        if (topology.hasDeadCells()) {
            for (int i=0; i<cellCount; i++) {
                boxes[i] = new BoundingBox();
                // Dead cells still get a box, left as constructed, so a lookup by any id below the
                // count finds an object rather than null.
                if (!topology.isDead(i)) {
                    loader.computeBoundsOfCell(i, boxes[i]);
                }
            }
        } else {
            for (int i=0; i<cellCount; i++) {
                boxes[i] = new BoundingBox();
                loader.computeBoundsOfCell(i, boxes[i]);
            }
        }
    }

    public MeshCellAccessArray(MeshCellAccess owner, MiTopologyExplicitI topology) {
        this.topology = topology;
        this.boxes = null;
    }

    @Override
    public boolean containsPoint(double[] vec3, long cellId) {
        BoundingBox box = boxes[(int)cellId];
        return box.contains(vec3[0], vec3[1], vec3[2]);
    }

    @Override
    public BoundingBox getCellPoints(long cellId) {
        return boxes[(int)cellId];
    }

}
