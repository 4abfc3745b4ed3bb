/*
 * Extracted curvilinear surface mesh; it binds the extracted IJ topology and an IJ geometry with
 * sizes and a bounding box to MiSurfaceMeshCurvilinear.
 */
package com.calnedor.meshvizxlm.meshextracted;

import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryIj;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyIj;

public interface MeXSurfaceMeshCurvilinear<TopologyT extends MeXTopologyIj, GeometryT extends MeXGeometryIj> extends MiSurfaceMeshCurvilinear<TopologyT, GeometryT> {
}
