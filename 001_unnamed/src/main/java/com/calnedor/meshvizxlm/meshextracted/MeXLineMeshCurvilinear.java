/*
 * Extracted line mesh of curvilinear kind; it binds the extracted topology and single-index
 * extracted geometry types to MiLineMeshCurvilinear.
 */
package com.calnedor.meshvizxlm.meshextracted;

import com.calnedor.meshvizxlm.mesh.MiLineMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

public interface MeXLineMeshCurvilinear<TopologyT extends MeXTopologyI, GeometryT extends MeXGeometryI> extends MiLineMeshCurvilinear<TopologyT, GeometryT> {
}
