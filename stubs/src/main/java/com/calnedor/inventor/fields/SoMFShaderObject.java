// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.inventor.nodes.SoShaderObject;

import java.util.ArrayList;
import java.util.List;

public class SoMFShaderObject extends SoField {
    private final List<SoShaderObject> values = new ArrayList<>();

    public SoMFShaderObject(SoNode owner, String name, FieldTypes type) {
        super(owner, name, type);
    }

    public int getNum() {
        return values.size();
    }

    public SoShaderObject getValueAt(int index) {
        return values.get(index);
    }

    public void set1Value(int index, SoShaderObject value) {
        while (values.size() <= index)
            values.add(null);
        values.set(index, value);
    }
}
