/*
 * Keeps a running mean and sum of squared deviations, so variance and standard deviation can be
 * read after any added value. decode is a separate static string helper.
 */
package unnamed;

// uses a stable algorithm (don't have to store a large list of values)
public class RunningStatistics {
	private double mean, 
	        m2, 
	        m2Prev, 
	        lastMean;
	private long count;
	
	public RunningStatistics() {
		reset();
	}
	public double getLastMean() {
		return lastMean;
	}
	public void add(double x) {
		count++;
		if( count == 1 ) {
			lastMean= x;
			mean= x;
			m2Prev= 0;
			return;
		}
		
		// This is a Welford update: with values 2 then 4, the mean becomes 2+(4-2)/2=3 and m2
		// becomes 0+(4-2)*(4-3)=2.
		lastMean= mean + (x-mean)/ count;
		m2= m2Prev + (x-mean)*(x-lastMean);
		
		// move to next iteration
		mean= lastMean;
		m2Prev= m2;
	}
	public void reset() {
		count= 0;
		lastMean= mean= m2Prev= m2= 0.0;
	}
	// XOR-decodes a string, alternating two keys from the last character backwards
	public static String decode(Object encoded) {
		Object value= encoded;
		int seed= 5 << 4 ^ (3 << 2 ^ 3);
		String text;
		int length= (text= (String) value).length();
		char[] chars= new char[length];
		int secondKey= 4 << 4 ^ (2 << 2 ^ 3 >> 1);
		int index;
		int cursor= index= length - (3 >> 1);
		int firstKey= 4 << 4 ^ (2 ^ 5) << (3 >> 1);
		for( ; cursor >= 0; cursor= index ) {
			int position= index;
			char current= text.charAt(position);
			index--;
			chars[position]= (char) (current ^ firstKey);
			if( index < 0 )
				break;
			int position2= index;
			index--;
			chars[position2]= (char) (text.charAt(position2) ^ secondKey);
		}
		return new String(chars);
	}
	public double stdDev(boolean sampleStdDev) {
		return Math.sqrt(variance(sampleStdDev));
	}
	public double variance(boolean sampleVariance) {
		// Fewer than two values give 0. Otherwise m2 is divided by count-1 for the sample form or
		// by count for the population form; for values 2 and 4 that gives 2 and 1.
		if( count > 1 ) {
			if(sampleVariance)
				return m2 / (count-1.0);
			return m2 / count;
		} else
			return 0;
	}
}
