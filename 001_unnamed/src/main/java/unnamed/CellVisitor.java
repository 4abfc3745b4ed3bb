package unnamed;

/**
 * Visitor called for each cell of a range, given by its IJK index.
 *
 */
public interface CellVisitor {

    /**
     * Callback method, given an IJK triplet indexing the cell.
     * 
     * @param cellIjk IJK index
     */
    public void visit(int[] cellIjk);
}
