/*
 * Scalar data set whose values are read by I, J, K indices.
 */
package com.calnedor.meshvizxlm.mesh.data;

public interface MiScalardSetIjk extends MiDataSetIjk {

	double get(int i, int j, int k);
}
