/*
 * Unstructured surface mesh: a topology of explicit surface cells, each found by a single index,
 * over a geometry of indexed nodes.
 */
package com.calnedor.meshvizxlm.mesh;

import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;

public interface MiSurfaceMeshUnstructured<C extends MiSurfaceCell, T extends MiSurfaceTopologyExplicitI<? extends C>, G extends MiGeometryI> extends MiMeshUnstructuredI<C, T, G> {
}
