// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.nodes.SoNode;

public class SoSFVec3f extends SoField {
    private final SbVec3f value = new SbVec3f();

    public SoSFVec3f(SoNode owner, String name, FieldTypes type, SbVec3f def) {
        super(owner, name, type);
        setValue(def.getX(), def.getY(), def.getZ());
    }

    public SbVec3f getValue() {
        return new SbVec3f(value.getX(), value.getY(), value.getZ());
    }

    public void setValue(float x, float y, float z) {
        value.setValue(x, y, z);
    }
}
