/*
 * Holds a public count that reset sets back to 0; subclasses define getCount.
 */
package unnamed;

public abstract class ResettableCounter
{
	public int count = 0;


	public void reset()
	{
		this.count = 0;
	}


	public abstract int getCount();
}
