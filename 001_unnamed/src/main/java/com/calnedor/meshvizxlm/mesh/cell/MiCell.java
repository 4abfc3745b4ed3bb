package com.calnedor.meshvizxlm.mesh.cell;

import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

/**
 * A cell holds node indices only; coordinates come from the geometry passed in.
 */
public interface MiCell {

	/**
	 * Global index of the given local node.
	 */
	long getNodeIndex(int node);

	int getNumNodes();

	double[] getCenter(MiGeometryI geometry);

	double getRelativeSize(MiGeometryI geometry);

	/**
	 * Also fills weights with the parametric coordinates of the point in the cell.
	 */
	boolean isPointInsideCell(MiGeometryI geometry, double[] point, double[] weights);
}
