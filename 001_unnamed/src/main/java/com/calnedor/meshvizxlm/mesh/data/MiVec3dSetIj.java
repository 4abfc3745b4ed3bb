/*
 * Vector data set; each value is a double array read by I, J.
 */
package com.calnedor.meshvizxlm.mesh.data;

public interface MiVec3dSetIj extends MiDataSetIj {

	double[] get(long i, long j);
}
