// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor;

import java.util.Arrays;

public class SbVec3f {
    public float[] array = new float[3];

    public SbVec3f() {
    }

    public SbVec3f(float x, float y, float z) {
        setValue(x, y, z);
    }

    public void setValue(float x, float y, float z) {
        array[0] = x;
        array[1] = y;
        array[2] = z;
    }

    public float getX() {
        return array[0];
    }

    public float getY() {
        return array[1];
    }

    public float getZ() {
        return array[2];
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SbVec3f v && Arrays.equals(array, v.array);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(array);
    }
}
