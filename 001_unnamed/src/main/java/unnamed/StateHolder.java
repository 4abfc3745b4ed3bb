/*
 * Declares readiness and completion queries, a settable count and a step-advance operation.
 */
package unnamed;

public interface StateHolder
{
	boolean isReady();
	
	int getCount();
	
	void setCount(int newCount);
	
	boolean isDone();
	
	void advance();
}
