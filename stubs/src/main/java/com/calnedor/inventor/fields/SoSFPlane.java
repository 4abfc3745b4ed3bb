// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.SbPlane;
import com.calnedor.inventor.nodes.SoNode;

public class SoSFPlane extends SoField {
    private SbPlane value;

    public SoSFPlane(SoNode owner, String name, FieldTypes type, SbPlane def) {
        super(owner, name, type);
        value = def;
    }

    public SbPlane getValue() {
        return value;
    }
}
