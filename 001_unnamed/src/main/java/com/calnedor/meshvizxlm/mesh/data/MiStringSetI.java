/*
 * String data set whose values are read by a single index.
 */
package com.calnedor.meshvizxlm.mesh.data;

public interface MiStringSetI extends MiDataSetI, MiStringSet {

	String get(long i);
}
