// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.fields.SoField.FieldTypes;
import com.calnedor.inventor.fields.SoSFString;

public class SoText2 extends SoNode {
    public final SoSFString string = new SoSFString(this, "string", FieldTypes.EXPOSED_FIELD, "");
}
