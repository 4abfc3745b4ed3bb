/*
 * Vector data set; each value is a double array read by one index.
 */
package com.calnedor.meshvizxlm.mesh.data;

public interface MiVec3dSetI extends MiDataSetI {

	double[] get(long i);
}
