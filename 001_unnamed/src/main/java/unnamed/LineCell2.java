/*
 * A two-node line cell that keeps its node indices in a public array and measures its length as
 * the Euclidean distance between the two node coordinates read from a given geometry.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;

public class LineCell2 extends AbstractCell implements MeXLineCell {
    public long[] nodes = new long[2];

    @Override
    public long getNodeIndex(int i) {
        // i must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
        return this.nodes[i];
    }

    public LineCell2(long idx0, long idx1) {
        this.setNodes(idx0, idx1);
    }

    public LineCell2() {
        this(0L, 0L);
    }

    public void setNodes(long idx0, long idx1) {
        this.nodes[0] = idx0;
        this.nodes[1] = idx1;
    }

    @Override
    public int getNumNodes() {
        return 2;
    }

    @Override
    public double getLength(MiGeometryI geometry) {
        double[] p0 = geometry.getCoord(this.nodes[0]);
        double[] p1 = geometry.getCoord(this.nodes[1]);
        // Example: nodes at (0, 0, 0) and (3, 4, 0) give sqrt(9 + 16) = 5.
        double dx = p0[0] - p1[0];
        double dy = p0[1] - p1[1];
        double dz = p0[2] - p1[2];
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
