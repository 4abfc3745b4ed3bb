package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoMFInt64;
import com.calnedor.meshvizxlm.mapping.details.MoMeshRepresentationDetail;
import com.calnedor.meshvizxlm.mapping.elements.MoCellRangesElement;

import unnamed.FieldNameTable;

/**
 * Node holding cell index ranges as lists of min and max bounds; it adds
 * itself to the cell ranges element on traversal.
 */
public class MoCellRanges extends MoActionNode {

    public SoMFInt64 min = new SoMFInt64(this, FieldNameTable.decode(""),
            SoField.FieldTypes.EXPOSED_FIELD);
    public SoMFInt64 max = new SoMFInt64(this, MoMeshRepresentationDetail.decode(""),
            SoField.FieldTypes.EXPOSED_FIELD);

    public MoCellRanges() {
    }

    @Override
    public void doAction(SoAction action) {
        MoCellRangesElement.add(action.getState(), this);
    }

}
