/*
 * A scene action node holding face, line and marker coloring modes and colors plus a transparency,
 * which it pushes into the traversal state when an action visits it. By default all three coloring
 * modes are CONTOURING, faces are white, lines red, markers green, and transparency is 0.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbColor;
import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoSFColor;
import com.calnedor.inventor.fields.SoSFEnum;
import com.calnedor.inventor.fields.SoSFFloat;
import com.calnedor.meshvizxlm.mapping.elements.MoMaterialElement;

import unnamed.FieldNameTable;

public class MoMaterial extends MoActionNode {

    /** COLOR uses the plain color; CONTOURING colors by value through the color mapping. */
    public enum ColoringType {
        COLOR, CONTOURING
    }

    /**
     * Each field is created as an exposed field registered on this node, with the default given as
     * its last argument.
     */
    public SoSFEnum<ColoringType> faceColoring = new SoSFEnum<>(this, FieldNameTable.decode(""),
            SoField.FieldTypes.EXPOSED_FIELD, ColoringType.class, ColoringType.CONTOURING);
    public SoSFColor faceColor = new SoSFColor(this, FieldNameTable.decode(""),
            SoField.FieldTypes.EXPOSED_FIELD, new SbColor(1, 1, 1));
    public SoSFEnum<ColoringType> lineColoring = new SoSFEnum<>(this, FieldNameTable.decode(""),
            SoField.FieldTypes.EXPOSED_FIELD, ColoringType.class, ColoringType.CONTOURING);
    public SoSFColor lineColor = new SoSFColor(this, FieldNameTable.decode(""),
            SoField.FieldTypes.EXPOSED_FIELD, new SbColor(1, 0, 0));
    public SoSFEnum<ColoringType> markerColoring = new SoSFEnum<>(this, FieldNameTable.decode(""),
            SoField.FieldTypes.EXPOSED_FIELD, ColoringType.class, ColoringType.CONTOURING);
    public SoSFColor markerColor = new SoSFColor(this, FieldNameTable.decode(""),
            SoField.FieldTypes.EXPOSED_FIELD, new SbColor(0, 1, 0));
    public SoSFFloat transparency = new SoSFFloat(this, FieldNameTable.decode(""),
            SoField.FieldTypes.EXPOSED_FIELD, 0.0f);

    @Override
    public void doAction(SoAction action) {
        // The current field values are read on every traversal, so edits take effect at the next
        // action. The arguments go in the order face, line and marker mode-and-color pairs, then
        // transparency, with this node passed as the setter; that order must match
        // MoMaterialElement.set.
        MoMaterialElement.set(action.getState(), this, faceColoring.getValue(ColoringType.class),
                faceColor.getValue(), lineColoring.getValue(ColoringType.class), lineColor.getValue(),
                markerColoring.getValue(ColoringType.class), markerColor.getValue(), transparency.getValue());
    }

}
