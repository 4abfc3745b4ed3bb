/*
 * Callback given the i, j, k indices of a cell and its bounding box.
 */
package unnamed;

public interface CellBoundsVisitor {
    void visit(int i, int j, int k, BoundingBox box);
}
