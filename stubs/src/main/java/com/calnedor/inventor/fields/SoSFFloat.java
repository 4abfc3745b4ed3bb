// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.nodes.SoNode;

public class SoSFFloat extends SoField {
    private float value;

    public SoSFFloat(SoNode owner, String name, FieldTypes type, float def) {
        super(owner, name, type);
        value = def;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
