package com.calnedor.meshvizxlm.meshextracted.topology;

import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;

/**
 * IJ counterpart of MeXTopologyI: the input cell of each extracted cell is looked up by its I, J
 * indices.
 */
public interface MeXTopologyIj extends MiTopologyIj {

    public boolean hasInputCellMapping();

    public long getInputCellIdI(long i, long j);

    public long getInputCellIdJ(long i, long j);

    public long getInputCellIdK(long i, long j);
}
