package com.calnedor.meshvizxlm.mesh.geometry;

import com.calnedor.meshvizxlm.mesh.CellStorageLayout;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;

public interface MiGeometryHexahedronIjk extends MiGeometry {

	/**
	 * Fills coords with the 24 coordinates of the cell's eight corners, in the order given by
	 * getCellStorageLayout().
	 */
	void getCellCoords(int i, int j, int k, double[] coords);

	CellStorageLayout getCellStorageLayout();

	StorageLayoutIJK getStorageLayout();
}
