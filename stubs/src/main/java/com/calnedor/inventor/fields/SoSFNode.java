// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.nodes.SoNode;

public class SoSFNode extends SoField {
    private SoNode value;

    public SoSFNode(SoNode owner, String name, FieldTypes type, SoNode def) {
        super(owner, name, type);
        value = def;
    }

    public SoNode getValue() {
        return value;
    }

    public void setValue(SoNode value) {
        this.value = value;
    }
}
