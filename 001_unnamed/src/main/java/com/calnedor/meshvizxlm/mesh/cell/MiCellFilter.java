package com.calnedor.meshvizxlm.mesh.cell;

public interface MiCellFilter {

	/**
	 * Changes whenever the set of accepted cells changes.
	 */
	long getTimeStamp();
}
