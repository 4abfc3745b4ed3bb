// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.fields.SoField.FieldTypes;
import com.calnedor.inventor.fields.SoSFEnum;

public class SoBBox extends SoNode {
    public enum Modes {
        NO_BOUNDING_BOX
    }

    public final SoSFEnum<Modes> mode = new SoSFEnum<>(this, "mode", FieldTypes.EXPOSED_FIELD, Modes.class, null);
}
