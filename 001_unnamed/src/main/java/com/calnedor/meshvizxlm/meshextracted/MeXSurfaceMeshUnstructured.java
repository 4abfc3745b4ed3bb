/*
 * Extracted unstructured surface mesh: its explicit topology holds extracted surface cells over a
 * single-index extracted geometry with a node count and a bounding box.
 */
package com.calnedor.meshvizxlm.meshextracted;

import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

public interface MeXSurfaceMeshUnstructured<CellT extends MeXSurfaceCell, TopologyT extends MeXSurfaceTopologyExplicitI<CellT>, GeometryT extends MeXGeometryI> extends MiSurfaceMeshUnstructured<CellT, TopologyT, GeometryT> {
}
