// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.nodes.SoNode;

public class SoSFInt32 extends SoField {
    private int value;

    public SoSFInt32(SoNode owner, String name, FieldTypes type, int def) {
        super(owner, name, type);
        value = def;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
