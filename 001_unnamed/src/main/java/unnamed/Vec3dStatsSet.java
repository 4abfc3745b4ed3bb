/*
 * Stores a two-dimensional grid of three-component vectors in one flat array, three doubles per
 * grid point with i varying fastest, and derives per-component extremes, mean and standard
 * deviation. clearRange records the grid dimensions and resizes storage, so it has to run before
 * write or setVec, because indexOf depends on sizeI. getMinVec and getMaxVec call ensurePrepared,
 * and the mean and deviation getters call computeOnce, before returning their cached arrays. The
 * arithmetic itself is delegated to a PointStatistics helper.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.meshextracted.data.MeEmptyDataSetException;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetIj;

public class Vec3dStatsSet extends AbstractDataSetIj<double[]> implements MeXVec3dSetIj {

	private PointStatistics calculator;
	private long sizeJ;
	private long sizeI = 0;
	
	@Override
	public void writeDescription(StringBuffer info)
	{
		calculator.appendRange(info, getMinVec(), getMaxVec());
	}
	
	@Override
	public void prepare()
	{
		// Row 0 of the result holds the per-component minimum and row 1 the maximum; the min and
		// max arrays are allocated once and then overwritten in place on later calls.
		double[][] ranges = calculator.findExtremes(values);
		
		if (minValue == null) minValue = new double[3];
		minValue[0] = ranges[0][0];
		minValue[1] = ranges[0][1];
		minValue[2] = ranges[0][2];
		
		if (maxValue == null) maxValue = new double[3];
		maxValue[0] = ranges[1][0];
		maxValue[1] = ranges[1][1];
		maxValue[2] = ranges[1][2];
	}
	
	/**
	 * Just clear the points
	 */
	@Override
	public void reset()
	{
		// Both dimensions drop to zero along with the base state, so clearRange is needed again
		// before any point is written.
		super.reset();
		sizeI = 0;
		sizeJ = 0;
	}
	
	/**
	 * Save the size and then allocate space
	 */
	@Override
	public void clearRange(long newSizeI, long newSizeJ)
	{
		// Sizes are stored before resizing so indexOf uses the new row width; a 4 by 2 grid needs
		// 4*2*3 = 24 doubles.
		sizeI = newSizeI;
		sizeJ = newSizeJ;
		resize(newSizeI * newSizeJ * 3);
	}
	
	@Override
	public double[] get(long x, long y)
	{
		int index = indexOf(x, y);
		// A fresh array is returned, so changing it does not touch the stored values.
		return new double[] {values[index], values[index + 1], values[index + 2]};
	}
	
	@Override
	public void compute()
	{
		// Row 0 holds the per-component mean and row 1 the standard deviation, copied into arrays
		// that are reused after their first allocation.
		double[][] stats = calculator.computeStatistics(values);
		
		if (meanValue == null) meanValue = new double[3];
		meanValue[0] = stats[0][0];
		meanValue[1] = stats[0][1];
		meanValue[2] = stats[0][2];
		
		if (standardDeviation == null) standardDeviation = new double[3];
		standardDeviation[0] = stats[1][0];
		standardDeviation[1] = stats[1][1];
		standardDeviation[2] = stats[1][2];
	}
	
	@Override
	public long getSizeJ()
	{
		return sizeJ;
	}

	public Vec3dStatsSet(String name, DataBinding binding) {
		super(name, binding);
		sizeJ = 0;
		calculator = new PointStatistics();
	}
	
	/**
	 * Set point at coordinates
	 * @param x x coord
	 * @param y y coord
	 * @param xp x point value
	 * @param yp y point value
	 * @param zp z point value
	 */
	public void setVec(long x, long y, double xp, double yp, double zp)
	{
		int index = indexOf(x, y);
		values[index] = xp;
		values[index + 1] = yp;
		values[index + 2] = zp;
	}

	/**
	 * Return X size
	 */
	@Override
	public long getSizeI() {
		return sizeI;
	}
	
	@Override
	public void appendBody(StringBuffer info)
	{
		calculator.appendPoints(info, values);
	}

	@Override
	public double[] getMeanVec() throws MeEmptyDataSetException {
		computeOnce();
		return meanValue;
	}

	private int indexOf(long x, long y)
	{
		// The point index is computed in long, narrowed to int, then multiplied by three; with
		// sizeI 4, point (1, 2) starts at (2*4+1)*3 = 27.
		return (int) (y * sizeI + x) * 3;
	}
	
	@Override
	public double[] getStandardDeviationVec() throws MeEmptyDataSetException {
		computeOnce();
		return standardDeviation;
	}

	@Override
	public void write(long x, long y, double[] value) {
		int index = indexOf(x, y);
		values[index] = value[0];
		values[index + 1] = value[1];
		values[index + 2] = value[2];
	}

	@Override
	public double[] getMaxVec() throws MeEmptyDataSetException {
		ensurePrepared();
		return maxValue;
	}

	@Override
	public double[] getMinVec() throws MeEmptyDataSetException {
		ensurePrepared();
		return minValue;
	}

}
