// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.inventor.nodes.SoShaderParameter1f;

import java.util.ArrayList;
import java.util.List;

public class SoMFUniformShaderParameter extends SoField {
    private final List<SoShaderParameter1f> values = new ArrayList<>();

    public SoMFUniformShaderParameter(SoNode owner, String name, FieldTypes type) {
        super(owner, name, type);
    }

    public void addShaderParameter(SoShaderParameter1f parameter) {
        values.add(parameter);
    }

    public void set1Value(int index, SoShaderParameter1f parameter) {
        while (values.size() <= index)
            values.add(null);
        values.set(index, parameter);
    }
}
