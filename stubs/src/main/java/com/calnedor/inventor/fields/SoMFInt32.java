// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.nodes.SoNode;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.Arrays;

public class SoMFInt32 extends SoField {
    private int[] values = new int[0];

    public SoMFInt32(SoNode owner, String name, FieldTypes type) {
        super(owner, name, type);
    }

    public int[] getValues(int start) {
        if (getConnection() instanceof SoMFInt32 source)
            return source.getValues(start);
        return Arrays.copyOfRange(values, start, values.length);
    }

    public void setNum(int num) {
        values = Arrays.copyOf(values, num);
    }

    public void setValue(int value) {
        values = new int[] { value };
    }

    public void setValuesBuffer(ByteBuffer buffer) {
        IntBuffer ints = buffer.asIntBuffer();
        values = new int[ints.remaining()];
        ints.get(values);
    }

    public IntBuffer startEditing() {
        return IntBuffer.wrap(values);
    }

    /**
     * This is empty in this stub; the toolkit's finishEditing ends the edit and notifies that the
     * field changed.
     */
    public void finishEditing() {
    }
}
