// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.SbColor;
import com.calnedor.inventor.nodes.SoNode;

public class SoSFColor extends SoField {
    private SbColor value;

    public SoSFColor(SoNode owner, String name, FieldTypes type, SbColor def) {
        super(owner, name, type);
        value = def;
    }

    public SbColor getValue() {
        return value;
    }

    public void setValue(SbColor value) {
        this.value = value;
    }
}
