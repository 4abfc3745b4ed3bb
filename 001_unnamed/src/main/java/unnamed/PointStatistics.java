package unnamed;

import com.calnedor.meshvizxlm.extractors.cell.MxPolyhedronCellExtract;
import com.calnedor.meshvizxlm.internal.StringUtils;

/**
 * Statistics of 3-component vectors stored flat as x, y, z per point, like {@link StatsCalculator} for scalars.
 */
public class PointStatistics {

	/**
	 * @return the mean vector, then the standard deviation vector
	 */
	public double[][] computeStatistics(double[] xyz) {
		double[] sum = new double[3];
		double[] sum2 = new double[3];
		for (int i = 0; i < xyz.length; i++) {
			sum[i % 3] += xyz[i];
			sum2[i % 3] += xyz[i] * xyz[i];
		}
		int n = xyz.length / 3;
		double[][] result = new double[2][3];
		for (int c = 0; c < 3; c++) {
			result[0][c] = sum[c] / n;
			result[1][c] = Math.sqrt((sum2[c] - sum[c] * result[0][c]) / n);
		}
		return result;
	}

	/**
	 * @return the componentwise minimum vector, then the maximum vector
	 */
	public double[][] findExtremes(double[] xyz) {
		double[][] result = {{xyz[0], xyz[1], xyz[2]}, {xyz[0], xyz[1], xyz[2]}};
		for (int i = 3; i < xyz.length; i++) {
			result[0][i % 3] = Math.min(result[0][i % 3], xyz[i]);
			result[1][i % 3] = Math.max(result[1][i % 3], xyz[i]);
		}
		return result;
	}

	public void appendRange(StringBuffer buf, double[] min, double[] max) {
		buf.append(BoundingBox2.decodeText(""));
		buf.append('\n');
		appendVector(buf, min[0], min[1], min[2]);
		buf.append(MxPolyhedronCellExtract.j(""));
		buf.append('\n');
		appendVector(buf, max[0], max[1], max[2]);
	}

	public void appendPoints(StringBuffer buf, double[] xyz) {
		if (xyz != null) {
			for (int i = 0; i + 2 < xyz.length; i += 3) {
				appendVector(buf, xyz[i], xyz[i + 1], xyz[i + 2]);
			}
		}
	}

	private void appendVector(StringBuffer buf, double x, double y, double z) {
		buf.append(StringUtils.format(x)).append(' ');
		buf.append(StringUtils.format(y)).append(' ');
		buf.append(StringUtils.format(z)).append('\n');
	}
}
