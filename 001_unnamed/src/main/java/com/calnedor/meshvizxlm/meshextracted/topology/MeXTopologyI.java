package com.calnedor.meshvizxlm.meshextracted.topology;

import com.calnedor.meshvizxlm.mesh.topology.MiTopologyI;

/**
 * Interface shared by extracted topologies.
 * 
 */
public interface MeXTopologyI extends MiTopologyI {

    /**
        * @return <code>true</code> if input cell mapping exists in this extracted topology
        */
    public boolean hasInputCellMapping();

    public long getInputCellIdI(long i);
    
    public long getInputCellIdJ(long j);
    
    public long getInputCellIdK(long k);
}
