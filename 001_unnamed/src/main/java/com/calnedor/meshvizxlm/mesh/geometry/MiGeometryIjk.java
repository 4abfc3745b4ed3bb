/*
 * Geometry that returns node coordinates by I, J, K, and reports their storage layout.
 */
package com.calnedor.meshvizxlm.mesh.geometry;

import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;

public interface MiGeometryIjk extends MiGeometry {

	double[] getCoord(int i, int j, int k);

	StorageLayoutIJK getStorageLayout();
}
