// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.nodes.SoNode;

import java.util.Arrays;

public class SoMFInt64 extends SoField {
    private long[] values = new long[0];

    public SoMFInt64(SoNode owner, String name, FieldTypes type) {
        super(owner, name, type);
    }

    public long[] getValues(int start) {
        return Arrays.copyOfRange(values, start, values.length);
    }

    public void setValues(int start, long[] newValues) {
        if (start + newValues.length > values.length)
            values = Arrays.copyOf(values, start + newValues.length);
        System.arraycopy(newValues, 0, values, start, newValues.length);
    }

    public int getNum() {
        return values.length;
    }
}
