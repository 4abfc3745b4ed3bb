// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.inventor.fields.SoField.FieldTypes;
import com.calnedor.inventor.fields.SoSFVec3d;

public class SoTranslation extends SoNode {
    public final SoSFVec3d translation = new SoSFVec3d(this, "translation", FieldTypes.EXPOSED_FIELD, new SbVec3d());
}
