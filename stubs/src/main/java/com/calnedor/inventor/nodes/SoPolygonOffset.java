// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.fields.SoField.FieldTypes;
import com.calnedor.inventor.fields.SoSFBool;
import com.calnedor.inventor.fields.SoSFEnum;
import com.calnedor.inventor.fields.SoSFFloat;

public class SoPolygonOffset extends SoNode {
    public enum StyleType {
        FILLED
    }

    public final SoSFEnum<StyleType> styles = new SoSFEnum<>(this, "styles", FieldTypes.EXPOSED_FIELD, StyleType.class, StyleType.FILLED);
    public final SoSFFloat factor = new SoSFFloat(this, "factor", FieldTypes.EXPOSED_FIELD, 1);
    public final SoSFFloat units = new SoSFFloat(this, "units", FieldTypes.EXPOSED_FIELD, 1);
    public final SoSFBool on = new SoSFBool(this, "on", FieldTypes.EXPOSED_FIELD, true);
}
