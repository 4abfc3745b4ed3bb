// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.fields.SoField.FieldTypes;
import com.calnedor.inventor.fields.SoSFInt32;

public class SoSwitch extends SoGroup {
    public final SoSFInt32 whichChild = new SoSFInt32(this, "whichChild", FieldTypes.EXPOSED_FIELD, -1);
}
