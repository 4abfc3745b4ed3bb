/*
 * Narrows MiMeshUnstructuredI to line cells: the topology must hold cells of a subtype of C, which
 * is itself a MiLineCell.
 */
package com.calnedor.meshvizxlm.mesh;

import com.calnedor.meshvizxlm.mesh.cell.MiLineCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiLineTopologyExplicitI;

public interface MiLineMeshUnstructured<C extends MiLineCell, T extends MiLineTopologyExplicitI<? extends C>, G extends MiGeometryI> extends MiMeshUnstructuredI<C, T, G> {
}
