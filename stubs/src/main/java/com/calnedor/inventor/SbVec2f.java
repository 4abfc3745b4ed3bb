// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor;

import java.util.Arrays;

public class SbVec2f {
    public float[] array = new float[2];

    @Override
    public boolean equals(Object o) {
        return o instanceof SbVec2f v && Arrays.equals(array, v.array);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(array);
    }
}
