// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.nodes.SoNode;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Arrays;

public class SoMFVec3f extends SoField {
    private float[] values = new float[0];

    public SoMFVec3f(SoNode owner, String name, FieldTypes type) {
        super(owner, name, type);
    }

    public void setNum(int num) {
        values = Arrays.copyOf(values, 3 * num);
    }

    public void setValuesBuffer(ByteBuffer buffer) {
        FloatBuffer floats = buffer.asFloatBuffer();
        values = new float[floats.remaining() / 3 * 3];
        floats.get(values);
    }

    public FloatBuffer startEditing() {
        return FloatBuffer.wrap(values);
    }

    public void finishEditing() {
    }
}
