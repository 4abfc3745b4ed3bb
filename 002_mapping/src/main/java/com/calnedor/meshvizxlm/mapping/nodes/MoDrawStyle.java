/*
 * Node carrying face, edge and point visibility flags plus a fading threshold as exposed fields.
 * When traversed, it hands itself to MoDrawStyleElement.set, and later nodes read the style from
 * the state. By default only faces are shown.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoSFBool;
import com.calnedor.inventor.fields.SoSFFloat;
import com.calnedor.meshvizxlm.mapping.details.MoMeshDetail;
import com.calnedor.meshvizxlm.mapping.elements.MoDrawStyleElement;

import unnamed.FieldNameTable;

public class MoDrawStyle extends MoActionNode {

    /** Determines whether the faces are displayed. */
    public SoSFBool displayFaces = new SoSFBool(this, FieldNameTable.decode(""),
            SoField.FieldTypes.EXPOSED_FIELD, true);
    /** Determines whether the edges are displayed. */
    public SoSFBool displayEdges = new SoSFBool(this, MoMeshDetail.decode(""),
            SoField.FieldTypes.EXPOSED_FIELD, false);
    /** Determines whether the points are displayed. */
    public SoSFBool displayPoints = new SoSFBool(this, FieldNameTable.decode(""),
            SoField.FieldTypes.EXPOSED_FIELD, false);
    /**
     * A float field that defaults to 0.0f; this node stores it but never reads it, so its effect
     * depends entirely on the code that reads the draw style element.
     */
    public SoSFFloat fadingThreshold = new SoSFFloat(this, MoMeshDetail.decode(""),
            SoField.FieldTypes.EXPOSED_FIELD, 0.0f);

    @Override
    public void doAction(SoAction action) {
        MoDrawStyleElement.set(action.getState(), this);
    }

}
