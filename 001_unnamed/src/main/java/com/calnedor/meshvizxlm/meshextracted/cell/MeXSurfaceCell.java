/*
 * Adds area and normal queries to a surface cell, both reading the geometry passed in.
 */
package com.calnedor.meshvizxlm.meshextracted.cell;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

public interface MeXSurfaceCell extends MiSurfaceCell {

	double getArea(MiGeometryI gi);

	SbVec3d getNormal(MiGeometryI gi);
}
