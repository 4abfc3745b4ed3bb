/*
 * Extracted geometry whose nodes are read by I, J, with sizes along both axes and a bounding box.
 */
package com.calnedor.meshvizxlm.meshextracted.geometry;

import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryIj;

public interface MeXGeometryIj extends MiGeometryIj, MeXGeometry {
	public long getSizeI();
	public long getSizeJ();
}
