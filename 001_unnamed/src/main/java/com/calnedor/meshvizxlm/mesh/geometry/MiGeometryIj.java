/*
 * Geometry that returns node coordinates by the node's I, J indices.
 */
package com.calnedor.meshvizxlm.mesh.geometry;

public interface MiGeometryIj extends MiGeometry {

	double[] getCoord(long i, long j);
}
