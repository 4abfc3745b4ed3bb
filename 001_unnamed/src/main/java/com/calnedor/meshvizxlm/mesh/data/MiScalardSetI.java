/*
 * Scalar data set whose values are read by a single index.
 */
package com.calnedor.meshvizxlm.mesh.data;

public interface MiScalardSetI extends MiDataSetI {

	double get(long i);
}
