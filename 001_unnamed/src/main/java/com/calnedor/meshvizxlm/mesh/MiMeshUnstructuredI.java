package com.calnedor.meshvizxlm.mesh;

import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;

/**
 * Mesh whose cells are listed explicitly and whose nodes are addressed by a single index.
 */
public interface MiMeshUnstructuredI<C extends MiCell, T extends MiTopologyExplicitI<? extends C>, G extends MiGeometryI> extends MiMesh {

	T getTopology();

	G getGeometry();
}
