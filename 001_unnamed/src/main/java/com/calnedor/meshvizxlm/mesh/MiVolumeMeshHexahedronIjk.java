package com.calnedor.meshvizxlm.mesh;

import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;

/**
 * IJK hexahedron mesh whose cells name their eight nodes in an unstructured geometry.
 */
public interface MiVolumeMeshHexahedronIjk<T extends MiHexahedronTopologyExplicitIjk, G extends MiGeometryI> extends MiMeshIjk<T> {

	G getGeometry();
}
