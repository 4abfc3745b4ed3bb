package unnamed;

/**
 * Callback for each cell id of a range.
 */
public interface CellIdVisitor {
	/**
	 * Called once for each cell id; results stay in the visitor's own state.
	 */
	void visit(long cellId);
}
