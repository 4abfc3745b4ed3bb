package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;

public class NumericSearch {

	/**
	 * @return the smallest value not below value that none of the values [begin, end) of data equals
	 */
	public static double nextValue(double value, MiScalardSetI data, long begin, long end) {
		double result = value;
		boolean found = true;
		while (found) {
			found = false;
			for (long i = begin; i < end && !found; ++i) {
				found = data.get(i) == result;
			}
			if (found) {
				result = Math.nextUp(result);
			}
		}
		return result;
	}
}
