package com.calnedor.meshvizxlm.mapping.details;

import com.calnedor.inventor.details.SoDetail;
import com.calnedor.inventor.details.SoFaceDetail;

import java.util.List;

import unnamed.MeshCoordinateMapper;

/**
 * Picked face of a displayed surface: the cell hit, the input mesh cell it comes from and the value there.
 */
public abstract class MoFaceDetail extends SoDetail {

    private final long cellId;
    private final long[] inputCellId;
    private final double value;

    /**
     * @param liveCellIds ids of the displayed cells when dead cells were skipped, else empty
     * @param meshDetail null when the surface keeps no input cell mapping
     * @param dimensions 1, 2 or 3 indices per input cell
     */
    protected MoFaceDetail(SoFaceDetail detail, MeshCoordinateMapper mapper, List<Long> liveCellIds,
            MoSurfaceMeshDetail meshDetail, int dimensions) {
        int face = detail.getFaceIndex();
        cellId = liveCellIds.isEmpty() ? face : liveCellIds.get(face);
        inputCellId = meshDetail == null ? null : meshDetail.getInputCellId(cellId, dimensions);
        value = mapper.getValue(inputCellId, meshDetail, cellId);
    }

    /** The picked cell of the displayed surface. */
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
