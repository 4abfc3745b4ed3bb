/*
 * Unstructured volume mesh: a topology of explicit volume cells, each found by a single index,
 * over a geometry of indexed nodes.
 */
package com.calnedor.meshvizxlm.mesh;

import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;

public interface MiVolumeMeshUnstructured<C extends MiVolumeCell, T extends MiVolumeTopologyExplicitI<? extends C>, G extends MiGeometryI> extends MiMeshUnstructuredI<C, T, G> {
}
