/*
 * Scalar data set whose values are read by I, J indices.
 */
package com.calnedor.meshvizxlm.mesh.data;

public interface MiScalardSetIj extends MiDataSetIj {

	double get(long i, long j);
}
