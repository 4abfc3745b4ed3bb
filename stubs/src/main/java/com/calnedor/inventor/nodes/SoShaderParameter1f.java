// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.fields.SoField.FieldTypes;
import com.calnedor.inventor.fields.SoSFFloat;
import com.calnedor.inventor.fields.SoSFString;

public class SoShaderParameter1f extends SoNode {
    public final SoSFString name = new SoSFString(this, "name", FieldTypes.EXPOSED_FIELD, "");
    public final SoSFFloat value = new SoSFFloat(this, "value", FieldTypes.EXPOSED_FIELD, 0);
}
