package com.calnedor.meshvizxlm.mesh.geometry;

public interface MiGeometryI extends MiGeometry {

	/**
	 * Coordinates x, y, z of the node.
	 */
	double[] getCoord(long nodeIndex);
}
