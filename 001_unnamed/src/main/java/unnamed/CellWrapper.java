package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

/**
 * Delegates every call to a wrapped cell.
 */
public class CellWrapper implements MiCell {
    /**
     * Delegate on this single cell.
     */
    public MiCell wrapped;

    /**
     * Decide if a point is inside the cell or not, populating the linear coefficients.
     * @param geometry     The geometry where the nodes are defined.
     * @param pointCoord   The coordinates of the test point.
     * @param coefficients The linear coefficients.
     * @return true if the point is inside the cell.
     */
    @Override
    public boolean isPointInsideCell(MiGeometryI geometry, final double[] pointCoord, double[] coefficients) {
        return wrapped.isPointInsideCell(geometry, pointCoord, coefficients);
    }

    /**
     * Constructor
     *
     * @param wrapped The cell to delegate to
     */
    public CellWrapper(MiCell wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * Compute the center of the cell using the coordinates in the geometry.
     *
     * @param geometry Coordinates of the nodes indexed in the mesh.
     * @return The array of coordinates of the center.
     */
    @Override
    public double[] getCenter(MiGeometryI geometry) {
        return wrapped.getCenter(geometry);
    }

    /**
     * Get the index of the iNode node of the cell.
     *
     * @param iNode Index of the node inside the cell.
     * @return Global node index
     */
    @Override
    public long getNodeIndex(int iNode) {
        return wrapped.getNodeIndex(iNode);
    }

    /**
     * Get the number of nodes that define the cell.
     *
     * @return The number of nodes that define the cell
     */
    @Override
    public int getNumNodes() {
        return wrapped.getNumNodes();
    }

    /**
     * Return a value that is the same on all cells in the mesh but which varies depending on the local size of the mesh
     * elements around.
     * @param geometry Geometry object of the mesh
     * @return Relative size of the cell
     */
    @Override
    public double getRelativeSize(MiGeometryI geometry) {
        return wrapped.getRelativeSize(geometry);
    }

    /**
     * Set the actual wrapped object.
     * @param wrapped The wrapped object
     */
    public void setWrapped(MiCell wrapped) {
        this.wrapped = wrapped;
    }
}
