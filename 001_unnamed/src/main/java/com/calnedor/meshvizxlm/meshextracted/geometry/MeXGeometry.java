package com.calnedor.meshvizxlm.meshextracted.geometry;

import com.calnedor.meshvizxlm.mesh.geometry.MiGeometry;

public interface MeXGeometry extends MiGeometry {
	/**
	 * Corners of the bounding box of the nodes, as x, y, z arrays.
	 */
	public double[] getMin();
	public double[] getMax();
}
