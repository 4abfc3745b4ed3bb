/*
 * Presents one scalar set whose first baseSize entries come from a base set and whose later
 * entries are values appended to it. Index i below baseSize reads the base; any other index reads
 * extraValues at i minus baseSize. For example, with baseSize 10, index 12 reads the third
 * appended value.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;

import java.util.ArrayList;

public class ScalarSeries extends ScalarDataSet3 {
	private long baseSize;
	private MiScalardSetI baseData;
	private ArrayList<Double> extraValues = new ArrayList<Double>();

	@Override
	public long getSize() {
		return baseSize + extraValues.size();
	}
	
	public ScalarSeries() {
		baseSize = 0L;
	}
	
	public ScalarSeries(MiScalardSetI baseData, long baseSize) {
		this.baseData = baseData;
		this.baseSize = baseSize;
	}
	
	public void setBase(ScalarDataSet3 baseData, long baseSize) {
		this.baseData = baseData;
		this.baseSize = baseSize;
	}
	
	public void append(double value) {
		extraValues.add(value);
	}

	@Override
	public double get(long i) {
		if (i < baseSize) {
			return baseData.get(i);
		} else {
			return extraValues.get((int) (i-baseSize));
		}
	}
	
	@Override
	public long getTimeStamp() {
		// The time stamp comes only from the base set, so appending values does not change it.
		return baseData.getTimeStamp();
	}
	
	@Override
	public void setPrimitive(long i, double value) {
		if (i < baseSize) {
			// Writes below baseSize go to the superclass storage, not to baseData.
			super.setPrimitive(i, value);
		} else {
			extraValues.set((int) (i-baseSize), value);
		}
	}
	
}
