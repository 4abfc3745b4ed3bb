/*
 * A vector data set that reads indices below an offset from a base set. Vectors at or above the
 * offset live in a local flat array of three doubles each, sized by modifiedSize at construction.
 * get returns a new array for local entries, and the time stamp is always the base set's.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;

public class OffsetVec3dSet extends Vec3dDataSet 
{
	private double[] localValues;
	private MiVec3dSetI baseSet;
	private long offset;
	
	@Override
	public void setValue(long i, double[] v) 
	{
		if (i < offset)
		{
			if (baseSet instanceof Vec3dDataSet)
				((Vec3dDataSet) baseSet).setValue(i, v);
			else
				super.setValue(i, v);
		}
		else
		{
			// With offset 100, index 102 writes local slots 6 to 8. An index at or past offset
			// plus modifiedSize falls outside the array.
			int index = (int) (i - offset) * 3;
			localValues[index] = v[0];
			localValues[index + 1] = v[1];
			localValues[index + 2] = v[2];
		}
	}
	
	@Override
	public void addScaled(long i, double[] v, double scalar) 
	{
		if (i < offset)
			super.addScaled(i, v, scalar);
		else
		{
			int index = (int) (i - offset) * 3;
			localValues[index] += v[0]*scalar;
			localValues[index + 1] += v[1]*scalar;
			localValues[index + 2] += v[2]*scalar;
		}
	}
	
	@Override
	public double[] get(long i)
	{
		if (i < offset)
			return baseSet.get(i);
		
		int index = (int) (i - offset) * 3;
		
		return new double[] { localValues[index], localValues[index + 1], localValues[index + 2]};
	}
	
	@Override
	public long getTimeStamp() {
		return baseSet.getTimeStamp();
	}
	
	public OffsetVec3dSet(MiVec3dSetI baseset, long offset, long modifiedSize)
	{
		this.localValues = new double[(int) modifiedSize*3];
		baseSet = baseset;
		this.offset = offset;
	}
	
	/**
	 * Only the base and the offset change here; the local array keeps its constructor size.
	 */
	public void setBase(Vec3dDataSet set, long offset)
	{
		baseSet = set;
		this.offset = offset;
	}
	
	@Override
	public long getSize() 
	{
		if (baseSet == null)
			return 0;
		
		return super.getSize() + localValues.length/3;
	}
}
