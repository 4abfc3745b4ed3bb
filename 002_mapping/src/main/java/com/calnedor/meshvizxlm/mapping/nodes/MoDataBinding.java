package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoSFEnum;
import com.calnedor.meshvizxlm.mapping.elements.MoDataBindingElement;

import unnamed.FieldNameTable;

public class MoDataBinding extends MoActionNode {

    /** Whether the data of hexahedron IJK meshes is given per cell or per node; AUTO leaves it open. */
    public enum DataBinding {
        AUTO, PER_CELL, PER_NODE
    }

    public SoSFEnum<DataBinding> dataBinding = new SoSFEnum<>(this, FieldNameTable.decode(""),
            SoField.FieldTypes.EXPOSED_FIELD, DataBinding.class, DataBinding.AUTO);

    @Override
    public void doAction(SoAction action) {
        MoDataBindingElement.set(action.getState(), this, dataBinding.getValue(DataBinding.class));
    }

}
