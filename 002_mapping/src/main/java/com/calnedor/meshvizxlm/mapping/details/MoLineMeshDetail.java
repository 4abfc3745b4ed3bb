/*
 * A line-mesh detail that hands one explicit line topology to MoMeshDetail as both the cell
 * topology and the input-cell mapping.
 */
package com.calnedor.meshvizxlm.mapping.details;

import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

/**
 * A cell of an extracted line mesh.
 */
public abstract class MoLineMeshDetail extends MoMeshDetail {

    protected MoLineMeshDetail(MeXLineTopologyExplicitI<?> topology, MeXScalardSetI scalarSet) {
        super(topology, topology, scalarSet);
    }
}
