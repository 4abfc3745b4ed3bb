/*
 * A surface-mesh detail that hands one explicit surface topology to MoMeshDetail as both the cell
 * topology and the input-cell mapping.
 */
package com.calnedor.meshvizxlm.mapping.details;

import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

/**
 * A cell of an extracted surface mesh.
 */
public abstract class MoSurfaceMeshDetail extends MoMeshDetail {

    protected MoSurfaceMeshDetail(MeXSurfaceTopologyExplicitI<?> topology, MeXScalardSetI scalarSet) {
        super(topology, topology, scalarSet);
    }
}
