/*
 * Node that places one cell filter, tagged with its I, Ij or Ijk form, into the cell filter
 * element whenever it is traversed. Each setCellFilter overload stores the filter with the
 * matching type and calls touch, and a null argument falls back to reset. doAction then passes the
 * current filter and type pair to MoCellFilterElement.set.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.elements.MoCellFilterElement;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;

public class MoCellFilter extends MoActionNode {

    /**
     * Both fields are public, so writing them directly bypasses touch and the type tagging that
     * the setters perform together.
     */
    public MiCellFilter cellFilter = null;
    public MoMeshVizDataMapping.CellFilterType cellFilterType = MoMeshVizDataMapping.CellFilterType.UNDEFINED_CELL_FILTER;

    public void setCellFilter(MiCellFilterIjk iCellFilterIjk) {
        if (iCellFilterIjk == null) {
            reset();
        } else {
            cellFilter = iCellFilterIjk;
            cellFilterType = MoMeshVizDataMapping.CellFilterType.CELL_FILTER_IJK;
            touch();
        }
    }

    public void setCellFilter(MiCellFilterIj iCellFilterIj) {
        if (iCellFilterIj == null) {
            reset();
        } else {
            cellFilter = iCellFilterIj;
            cellFilterType = MoMeshVizDataMapping.CellFilterType.CELL_FILTER_IJ;
            touch();
        }
    }

    public void setCellFilter(MiCellFilterI iCellFilterI) {
        if (iCellFilterI == null) {
            reset();
        } else {
            cellFilter = iCellFilterI;
            cellFilterType = MoMeshVizDataMapping.CellFilterType.CELL_FILTER_I;
            touch();
        }
    }

    public MiCellFilter getCellFilter() {
        return cellFilter;
    }

    /**
     * Every setter given null ends up here. From then on, traversal sets a null filter with
     * UNDEFINED_CELL_FILTER.
     */
    public void reset() {
        cellFilter = null;
        cellFilterType = MoMeshVizDataMapping.CellFilterType.UNDEFINED_CELL_FILTER;
        touch();
    }

    @Override
    public void doAction(SoAction action) {
        MoCellFilterElement.set(action.getState(), this, cellFilterType, cellFilter);
    }
}
