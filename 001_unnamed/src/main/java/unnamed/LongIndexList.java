/*
 * A growable list of long values behind IdCounter. setValue reads the value at an index rather
 * than storing one, and getValue returns how many values are held.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class LongIndexList implements IdCounter
{
	private List<Long> values;
	
	@Override
	public long setValue(long i)
	{
		return values.get((int) i);
	}
	
	@Override
	public long getValue()
	{
		return values.size();
	}
	
	public void clear()
	{
		values.clear();
	}
	
	public LongIndexList(long size)
	{
		values = new ArrayList<Long>((int)size);
	}
	
	public void add(Long value)
	{
		values.add(value);
	}
}
