/*
 * Vector data set; each value is a double array read by I, J, K.
 */
package com.calnedor.meshvizxlm.mesh.data;

public interface MiVec3dSetIjk extends MiDataSetIjk {

	double[] get(int i, int j, int k);
}
