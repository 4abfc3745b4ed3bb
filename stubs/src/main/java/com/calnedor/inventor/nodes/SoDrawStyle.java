// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.fields.SoField.FieldTypes;
import com.calnedor.inventor.fields.SoSFEnum;
import com.calnedor.inventor.fields.SoSFFloat;
import com.calnedor.inventor.fields.SoSFInt32;

public class SoDrawStyle extends SoNode {
    public enum Styles {
        FILLED, LINES, POINTS, INVISIBLE
    }

    public final SoSFEnum<Styles> style = new SoSFEnum<>(this, "style", FieldTypes.EXPOSED_FIELD, Styles.class, Styles.FILLED);
    public final SoSFFloat pointSize = new SoSFFloat(this, "pointSize", FieldTypes.EXPOSED_FIELD, 0);
    public final SoSFFloat lineWidth = new SoSFFloat(this, "lineWidth", FieldTypes.EXPOSED_FIELD, 0);
    public final SoSFInt32 linePattern = new SoSFInt32(this, "linePattern", FieldTypes.EXPOSED_FIELD, 0xffff);
    public final SoSFInt32 linePatternScaleFactor = new SoSFInt32(this, "linePatternScaleFactor", FieldTypes.EXPOSED_FIELD, 1);
}
