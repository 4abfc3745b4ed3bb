package unnamed;

import com.calnedor.meshvizxlm.extractors.cell.MxPolyhedronCellExtract;
import com.calnedor.meshvizxlm.internal.StringUtils;

public class StatsCalculator {
	private double[] meanAndStdDev;
	private double[] minAndMax = new double[2];
	
	/**
	 * Computes the average and standard deviation
	 * @return two values : the first one is the average, the second one the standard deviation
	 */
	public double[] computeMeanAndStdDev(double[] values){
		
		double sum = 0;
		double sum2 = 0;
		
		double rs;
		
		for (double rv : values) {
			sum += rv;
			sum2 += (rv * rv);
		}
		int n = values.length;
		meanAndStdDev[0] = sum / n;
		
		rs = (sum2 - sum * meanAndStdDev[0]) / n;
			
		meanAndStdDev[1] = Math.sqrt(rs);
		
		return meanAndStdDev;
	}
	
	/**
	 * Computes the absolute minimum and absolute maximum of a series
	 * @return two values : the first one is the absolute minimum, the second one the absolute maximum
	 */
	public double[] computeMinAndMax(double[] values){
		minAndMax[0] = values[0];
		minAndMax[1] = values[0];
		
		for(int i = 1; i < values.length; i++){
			if (values[i] > minAndMax[1]) {
				minAndMax[1] = values[i];
			} else {
				if (values[i] < minAndMax[0]) {
					minAndMax[0] = values[i];
				}
			}
		}
		return minAndMax;
	}
	
	public void appendValues(StringBuffer buf, double[] values) {
		if (values != null) {
			for (double val : values) {
				buf.append(StringUtils.format(val));
				buf.append('\n');
			}
		}
	}
	
	public void appendRange(StringBuffer buf, double min, double max) {
		buf.append(BoundingBox2.decodeText(""));
		buf.append('\n');
		buf.append(StringUtils.format(min));
		buf.append('\n');
		buf.append(MxPolyhedronCellExtract.j(""));
		buf.append('\n');
		buf.append(StringUtils.format(max));
		buf.append('\n');
		
	}
	
	public StatsCalculator() {
		meanAndStdDev = new double[2];
	}

}
