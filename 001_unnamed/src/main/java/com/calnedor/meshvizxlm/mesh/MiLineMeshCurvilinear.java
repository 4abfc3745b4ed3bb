package com.calnedor.meshvizxlm.mesh;

import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyI;

/**
 * Polyline through the nodes in index order: the topology only counts the segments.
 */
public interface MiLineMeshCurvilinear<T extends MiTopologyI, G extends MiGeometryI> extends MiMesh {

	T getTopology();

	G getGeometry();
}
