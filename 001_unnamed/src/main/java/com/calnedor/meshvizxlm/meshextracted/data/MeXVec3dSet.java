/*
 * Adds mean, standard deviation, minimum and maximum of vector values as double arrays; each
 * getter may throw MeEmptyDataSetException.
 */
package com.calnedor.meshvizxlm.meshextracted.data;

import com.calnedor.meshvizxlm.mesh.data.MiDataSet;

public interface MeXVec3dSet extends MiDataSet {
	public double[] getMeanVec()  throws MeEmptyDataSetException;
	public double[] getStandardDeviationVec()  throws MeEmptyDataSetException;
	public double[] getMinVec()  throws MeEmptyDataSetException;
	public double[] getMaxVec()  throws MeEmptyDataSetException;
}
