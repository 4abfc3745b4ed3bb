package com.calnedor.meshvizxlm.mesh.topology;

import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;

/**
 * IJK hexahedron topology whose cells name their eight nodes explicitly.
 */
public interface MiHexahedronTopologyExplicitIjk extends MiTopologyIjk {

	/**
	 * Fills nodes with the eight node indices of the cell and returns it.
	 */
	long[] getCellNodeIndices(int i, int j, int k, long[] nodes);

	StorageLayoutIJK getStorageLayout();

	long getEndNodeId();
}
