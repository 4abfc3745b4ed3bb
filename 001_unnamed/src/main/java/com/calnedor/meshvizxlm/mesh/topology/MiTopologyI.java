/*
 * Topology of cells read by a single index, with optional dead cells.
 */
package com.calnedor.meshvizxlm.mesh.topology;

public interface MiTopologyI extends MiTopology {

	long getNumCells();

	boolean hasDeadCells();

	boolean isDead(long cellIndex);
}
