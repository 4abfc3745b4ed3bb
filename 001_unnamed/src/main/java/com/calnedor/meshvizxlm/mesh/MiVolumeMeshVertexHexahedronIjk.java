package com.calnedor.meshvizxlm.mesh;

import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

/**
 * IJK hexahedron mesh whose geometry gives the eight corner coordinates of each cell.
 */
public interface MiVolumeMeshVertexHexahedronIjk<T extends MiTopologyIjk, G extends MiGeometryHexahedronIjk> extends MiMeshIjk<T> {

	G getGeometry();
}
