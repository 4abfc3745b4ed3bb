// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.inventor.nodes.SoNode;

public class SoSFVec3d extends SoField {
    private SbVec3d value;

    public SoSFVec3d(SoNode owner, String name, FieldTypes type, SbVec3d def) {
        super(owner, name, type);
        value = def;
    }

    public SbVec3d getValue() {
        return value;
    }

    public void setValue(SbVec3d value) {
        this.value = value;
    }
}
