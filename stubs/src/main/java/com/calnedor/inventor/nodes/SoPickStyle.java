// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.fields.SoField.FieldTypes;
import com.calnedor.inventor.fields.SoSFEnum;

public class SoPickStyle extends SoNode {
    public enum Styles {
        UNPICKABLE
    }

    public final SoSFEnum<Styles> style = new SoSFEnum<>(this, "style", FieldTypes.EXPOSED_FIELD, Styles.class, null);
}
