package unnamed;

public interface IndexVisitor {
	/**
	 * Method calling visitor operation for given index
	 * @param index - long[] array holding the current two-dimensional index
	 */
	public void visit(long[] index);
}
