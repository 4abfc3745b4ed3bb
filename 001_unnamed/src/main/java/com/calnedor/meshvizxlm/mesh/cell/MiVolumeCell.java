package com.calnedor.meshvizxlm.mesh.cell;

import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

public interface MiVolumeCell extends MiCell {

	int getNumFacets();

	/**
	 * Fills nodes (a new array when null) with the global node indices of the facet, and returns it.
	 */
	long[] getNodesIndexOfFacet(int facet, long[] nodes);

	double[] getFacetCenter(int facet, MiGeometryI geometry);

	int[] getIsosurfTopology(int caseId, int[] buffer);

	int getMarchingCaseId(boolean[] flags, long offset);
}
