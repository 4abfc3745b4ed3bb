// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.SbVec2f;
import com.calnedor.inventor.nodes.SoNode;

import java.util.Arrays;

public class SoMFVec2f extends SoField {
    private SbVec2f[] values = new SbVec2f[0];

    public SoMFVec2f(SoNode owner, String name, FieldTypes type) {
        super(owner, name, type);
    }

    public void setNum(int num) {
        values = Arrays.copyOf(values, num);
    }

    public void setValues(int start, SbVec2f[] newValues) {
        if (start + newValues.length > values.length)
            setNum(start + newValues.length);
        System.arraycopy(newValues, 0, values, start, newValues.length);
    }
}
