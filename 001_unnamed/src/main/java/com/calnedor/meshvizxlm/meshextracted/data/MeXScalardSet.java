/*
 * Adds mean, standard deviation, minimum and maximum to a data set; each getter may throw
 * MeEmptyDataSetException.
 */
package com.calnedor.meshvizxlm.meshextracted.data;

import com.calnedor.meshvizxlm.mesh.data.MiDataSet;

public interface MeXScalardSet extends MiDataSet{
	public double getMean() throws MeEmptyDataSetException;
	public double getStandardDeviation() throws MeEmptyDataSetException;
	public double getMin() throws MeEmptyDataSetException;
	public double getMax() throws MeEmptyDataSetException;

}
