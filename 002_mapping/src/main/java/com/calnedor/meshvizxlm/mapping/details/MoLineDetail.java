package com.calnedor.meshvizxlm.mapping.details;

import com.calnedor.inventor.details.SoDetail;
import com.calnedor.inventor.details.SoLineDetail;

import java.util.List;

import unnamed.MeshCoordinateMapper;

/**
 * Picked line of a displayed line mesh: the cell hit, the input mesh cell it comes from and the value there.
 */
public abstract class MoLineDetail extends SoDetail {

    private final long cellId;
    private final long[] inputCellId;
    private final double value;

    /**
     * @param liveCellIds ids of the displayed cells when dead cells were skipped, else empty
     * @param meshDetail null when the line mesh keeps no input cell mapping
     * @param dimensions 1, 2 or 3 indices per input cell
     */
    protected MoLineDetail(SoLineDetail detail, MeshCoordinateMapper mapper, List<Long> liveCellIds,
            MoLineMeshDetail meshDetail, int dimensions) {
        int line = detail.getLineIndex();
        cellId = liveCellIds.isEmpty() ? line : liveCellIds.get(line);
        inputCellId = meshDetail == null ? null : meshDetail.getInputCellId(cellId, dimensions);
        value = mapper.getValue(inputCellId, meshDetail, cellId);
    }

    /** The picked cell of the displayed line mesh. */
    public long getCellId() {
        return cellId;
    }

    /** The input mesh cell hit: {id}, {i, j} or {i, j, k}; null when unknown. */
    public long[] getInputCellId() {
        return inputCellId;
    }

    /** The data value at the hit cell; NaN when unknown. */
    public double getValue() {
        return value;
    }
}
