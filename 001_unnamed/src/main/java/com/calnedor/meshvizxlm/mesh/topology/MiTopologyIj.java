/*
 * Cell counts of a two-index topology, with dead-cell flags looked up by i, j.
 */
package com.calnedor.meshvizxlm.mesh.topology;

public interface MiTopologyIj extends MiTopology {

	long getNumCellsI();

	long getNumCellsJ();

	boolean hasDeadCells();

	boolean isDead(long i, long j);
}
