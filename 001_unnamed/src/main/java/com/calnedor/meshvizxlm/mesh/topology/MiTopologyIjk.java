/*
 * Three-index topology: int cell counts along I, J, K, and dead-cell flags looked up by i, j, k.
 */
package com.calnedor.meshvizxlm.mesh.topology;

public interface MiTopologyIjk extends MiTopology {

	int getNumCellsI();

	int getNumCellsJ();

	int getNumCellsK();

	boolean hasDeadCells();

	boolean isDead(int i, int j, int k);
}
