/*
 * Mesh with an IJK topology, which getTopology returns typed as T.
 */
package com.calnedor.meshvizxlm.mesh;

import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

public interface MiMeshIjk<T extends MiTopologyIjk> extends MiMesh {

	T getTopology();
}
