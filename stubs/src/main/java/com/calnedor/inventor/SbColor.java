// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor;

import java.util.Arrays;

public class SbColor {
    private final float[] rgb = new float[3];

    public SbColor(float r, float g, float b) {
        rgb[0] = r;
        rgb[1] = g;
        rgb[2] = b;
    }

    public SbColor(SbColor c) {
        setValue(c);
    }

    public void setValue(SbColor c) {
        System.arraycopy(c.rgb, 0, rgb, 0, 3);
    }

    public int getPackedValue(float transparency) {
        return pack(rgb[0]) << 24 | pack(rgb[1]) << 16 | pack(rgb[2]) << 8 | pack(1 - transparency);
    }

    private static int pack(float c) {
        return Math.round(Math.max(0, Math.min(1, c)) * 255);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SbColor c && Arrays.equals(rgb, c.rgb);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(rgb);
    }
}
