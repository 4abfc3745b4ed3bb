/*
 * Base for cell types: centers come from the library's generic cell extraction helper, every cell
 * reports a relative size of 1.0, and point-inside tests are not supported.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.cell.MxCellExtract;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

public abstract class AbstractCell implements MiCell {
    @Override
    public double[] getCenter(MiGeometryI points) {
        return MxCellExtract.getCenter(points, this);
    }

    @Override
    public double getRelativeSize(MiGeometryI geometry) {
        return 1.0;
    }

    @Override
    public boolean isPointInsideCell(MiGeometryI geom, double[] position, double[] weights) {
        throw new UnsupportedOperationException();
    }
}
