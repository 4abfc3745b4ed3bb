package com.calnedor.meshvizxlm.mapping.details;

import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.util.Arrays;

/**
 * A cell of an extracted mesh: the input cell it comes from and its value.
 */
public abstract class MoMeshDetail {

    private final MiTopologyExplicitI<?> topology;
    private final MeXTopologyI cellMapping;
    private final MeXScalardSetI scalarSet;

    protected MoMeshDetail(MiTopologyExplicitI<?> topology, MeXTopologyI cellMapping, MeXScalardSetI scalarSet) {
        this.topology = topology;
        this.cellMapping = cellMapping;
        this.scalarSet = scalarSet;
    }

    /** The input cell of the extracted cell: {i}, {i, j} or {i, j, k} for 1 to 3 dimensions. */
    public long[] getInputCellId(long cellId, int dimensions) {
        long[] ids = { cellMapping.getInputCellIdI(cellId), cellMapping.getInputCellIdJ(cellId),
                cellMapping.getInputCellIdK(cellId) };
        return Arrays.copyOf(ids, dimensions);
    }

    /** The value of the extracted data on the cell (per node: the mean of its nodes); NaN without data. */
    public double getValue(long cellId) {
        if (scalarSet == null)
            return Double.NaN;
        if (scalarSet.getBinding() == DataBinding.PER_CELL)
            return scalarSet.get(cellId);
        MiCell cell = topology.getCell(cellId);
        double sum = 0;
        for (int n = 0; n < cell.getNumNodes(); n++)
            sum += scalarSet.get(cell.getNodeIndex(n));
        return sum / cell.getNumNodes();
    }

    // Hidden-string hosts: the strings were lost, so each hands its argument back.
    public static String decode(String s) {
        return s;
    }

    public static String j(String s) {
        return s;
    }

    public static String lookup(String s) {
        return s;
    }
}
