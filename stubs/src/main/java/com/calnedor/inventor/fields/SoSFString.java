// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.nodes.SoNode;

public class SoSFString extends SoField {
    private String value;

    public SoSFString(SoNode owner, String name, FieldTypes type, String def) {
        super(owner, name, type);
        value = def;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
