/*
 * Marker for data sets read by a single index; it declares nothing.
 */
package com.calnedor.meshvizxlm.mesh.data;

public interface MiDataSetI extends MiDataSet {
}
