/*
 * Base of every data set type: a name, a cell or node binding, and a time stamp.
 */
package com.calnedor.meshvizxlm.mesh.data;

public interface MiDataSet {

	long getTimeStamp();

	String getName();

	DataBinding getBinding();
}
