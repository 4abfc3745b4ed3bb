/*
 * Extracted geometry whose nodes are read by one index, with a node count and a bounding box.
 */
package com.calnedor.meshvizxlm.meshextracted.geometry;

import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

public interface MeXGeometryI extends MiGeometryI, MeXGeometry {
	public long getSize();
}
