/*
 * String data set whose values are read by I, J indices.
 */
package com.calnedor.meshvizxlm.mesh.data;

public interface MiStringSetIj extends MiDataSetIj, MiStringSet {

	String get(long i, long j);
}
