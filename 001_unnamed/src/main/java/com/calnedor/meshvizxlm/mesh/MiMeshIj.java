/*
 * Mesh with an IJ topology, which getTopology returns typed as T.
 */
package com.calnedor.meshvizxlm.mesh;

import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;

public interface MiMeshIj<T extends MiTopologyIj> extends MiMesh {

	T getTopology();
}
