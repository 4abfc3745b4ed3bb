/*
 * Surface mesh on an IJ grid, whose topology and geometry are both addressed by I, J indices.
 */
package com.calnedor.meshvizxlm.mesh;

import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryIj;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;

public interface MiSurfaceMeshCurvilinear<T extends MiTopologyIj, G extends MiGeometryIj> extends MiMeshIj<T> {

	G getGeometry();
}
