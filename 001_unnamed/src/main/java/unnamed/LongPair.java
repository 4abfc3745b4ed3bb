/*
 * A pair of long values with value equality, a hash that mixes both halves, and an ordering by
 * first and then by second. This lets it serve as a key in hash sets and sorted collections. A
 * static helper builds a string of the same length by XOR of each character with one of two
 * alternating keys.
 */
package unnamed;

public class LongPair implements Comparable<LongPair>
{
	public long first;
	public long second;
	
	public LongPair()
	{
		this(-1,-1);
	}
	
	@Override
	public boolean equals(Object e)
	{
		if (e == this)
			return true;
		
		if (e == null)
			return false;
		
		try
		{
			// Any object that is not a LongPair fails the cast and is reported as unequal.
			LongPair pair = (LongPair) e;
			return (this.first == pair.first &&
					this.second == pair.second);
		}
		catch (ClassCastException ex)
		{
			return false;
		}
	}
	
	@Override
	public String toString()
	{
		return "[" + first + ", " + second+"]";
	}
	
	@Override
	public int hashCode()
	{
		int hash = 7;
		// Each long is folded to an int by XOR of its high and low halves, the same way
		// Long.hashCode does it.
		hash = 31 * hash + (int)(first ^ (first >>> 32));
		hash = 31 * hash + (int)(second ^ (second >>> 32));
		return hash;
	}
	
	public LongPair(long first, long second)
	{
		this.first = first;
		this.second = second;
	}
	
	public static String decode(Object obj)
	{
		int pad = 4 << 3;
		
		String str = (String) obj;
		
		char [] str2 = new char[str.length()];
		int secondKey = (2 ^ 5) << 4 ^ 5;
		int lastIndex = str2.length - (2 ^ 3);
		int firstKey = 5 << 3 ^ 2;
		
		// walks from the end, alternating between the two keys
		while (lastIndex >= 0)
		{
			str2[lastIndex] = (char)(((int) str.charAt(lastIndex--)) ^ firstKey);
			
			if (lastIndex >= 0)
				str2[lastIndex] = (char)(((int) str.charAt(lastIndex--)) ^ secondKey);
		}
		
		return new String(str2);
	}
	
	@Override
	public int compareTo(LongPair other) 
	{
		if (first < other.first)
			return -1;
		else if (first > other.first)
			return 1;
		else
		{
			if (second < other.second)
				return -1;
			else if (second > other.second)
				return 1;
			else
				return 0;
		}
	}
}
