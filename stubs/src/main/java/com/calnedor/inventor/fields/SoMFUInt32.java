// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.nodes.SoNode;

import java.util.Arrays;

public class SoMFUInt32 extends SoField {
    private int[] values = new int[0];

    public SoMFUInt32(SoNode owner, String name, FieldTypes type) {
        super(owner, name, type);
    }

    public void setNum(int num) {
        values = Arrays.copyOf(values, num);
    }

    public void setValues(int start, int[] newValues) {
        if (start + newValues.length > values.length)
            setNum(start + newValues.length);
        System.arraycopy(newValues, 0, values, start, newValues.length);
    }

    public void set1Value(int index, int value) {
        if (index >= values.length)
            setNum(index + 1);
        values[index] = value;
    }
}
