package com.calnedor.meshvizxlm.meshextracted.cell;

import com.calnedor.meshvizxlm.mesh.cell.MiLineCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

public interface MeXLineCell extends MiLineCell {

	/**
	 * The length is computed against the geometry passed in, not one held by the cell.
	 */
	double getLength(MiGeometryI gi);
}
