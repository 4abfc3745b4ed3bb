/*
 * Extracted unstructured line mesh: its explicit topology holds extracted line cells, and each
 * cell measures its length against the geometry passed to it.
 */
package com.calnedor.meshvizxlm.meshextracted;

import com.calnedor.meshvizxlm.mesh.MiLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

public interface MeXLineMeshUnstructured<CellT extends MeXLineCell, TopologyT extends MeXLineTopologyExplicitI<CellT>, GeometryT extends MeXGeometryI> extends MiLineMeshUnstructured<CellT, TopologyT, GeometryT> {
}
