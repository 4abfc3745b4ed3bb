// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.nodes.SoNode;

public class SoSFVec3f extends SoField {
    private SbVec3f value;

    public SoSFVec3f(SoNode owner, String name, FieldTypes type, SbVec3f def) {
        super(owner, name, type);
        value = def;
    }

    public SbVec3f getValue() {
        return value;
    }

    public void setValue(float x, float y, float z) {
        value = new SbVec3f(x, y, z);
    }
}
