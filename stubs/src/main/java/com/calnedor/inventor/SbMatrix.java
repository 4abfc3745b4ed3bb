// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor;

import java.util.Arrays;

public class SbMatrix {
    public float[] array = new float[16];

    public SbMatrix() {
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SbMatrix m && Arrays.equals(array, m.array);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(array);
    }
}
