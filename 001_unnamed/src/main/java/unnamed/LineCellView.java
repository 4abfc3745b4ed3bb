package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiLineCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;

/**
 * View of an element of a line mesh.
 */
public class LineCellView extends CellWrapper implements MeXLineCell {
    /**
     * Construct an empty cell wrapper.
     */
    public LineCellView() {
        super(null);
    }

    /**
     * Construct a wrapper for the cell {@code delegate}.
     *
     * @param delegate line cell to wrap
     */
    public LineCellView(MiLineCell delegate) {
        super(delegate);
    }

    @Override
    public double getLength(MiGeometryI geometry) {
        throw new UnsupportedOperationException();
    }
}
