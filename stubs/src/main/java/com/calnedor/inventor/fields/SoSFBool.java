// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.nodes.SoNode;

public class SoSFBool extends SoField {
    private boolean value;

    public SoSFBool(SoNode owner, String name, FieldTypes type, boolean def) {
        super(owner, name, type);
        value = def;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
