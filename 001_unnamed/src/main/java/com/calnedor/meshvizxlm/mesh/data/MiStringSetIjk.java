/*
 * String data set whose values are read by I, J, K indices.
 */
package com.calnedor.meshvizxlm.mesh.data;

public interface MiStringSetIjk extends MiDataSetIjk, MiStringSet {

	String get(int i, int j, int k);
}
