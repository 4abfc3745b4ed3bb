// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor;

import java.util.Objects;

public class SbPlane {
    private final SbVec3f normal;
    private final float distance;

    public SbPlane(SbVec3f normal, float distance) {
        float x = normal.getX(), y = normal.getY(), z = normal.getZ();
        float len = (float) Math.sqrt(x * x + y * y + z * z);
        this.normal = len > 0 ? new SbVec3f(x / len, y / len, z / len) : new SbVec3f(x, y, z);
        this.distance = distance;
    }

    public SbVec3f getNormal() {
        return new SbVec3f(normal.getX(), normal.getY(), normal.getZ());
    }

    public float getDistanceFromOrigin() {
        return distance;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SbPlane p && normal.equals(p.normal) && distance == p.distance;
    }

    @Override
    public int hashCode() {
        return Objects.hash(normal, distance);
    }
}
