// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor;

import java.util.Arrays;

public class SbVec3d {
    public double[] array = new double[3];

    public SbVec3d() {
    }

    public SbVec3d(double x, double y, double z) {
        setValue(x, y, z);
    }

    public SbVec3d(double[] v) {
        setValue(v[0], v[1], v[2]);
    }

    public SbVec3d(SbVec3d v) {
        setValue(v.array[0], v.array[1], v.array[2]);
    }

    public void setValue(double x, double y, double z) {
        array[0] = x;
        array[1] = y;
        array[2] = z;
    }

    public double[] getValue() {
        return array;
    }

    public double getX() {
        return array[0];
    }

    public double getY() {
        return array[1];
    }

    public double getZ() {
        return array[2];
    }

    public void add(SbVec3d v) {
        setValue(array[0] + v.array[0], array[1] + v.array[1], array[2] + v.array[2]);
    }

    public void multiply(double s) {
        setValue(array[0] * s, array[1] * s, array[2] * s);
    }

    public void negate() {
        multiply(-1);
    }

    public double normalize() {
        double len = length();
        if (len > 0)
            multiply(1 / len);
        return len;
    }

    public SbVec3d cross(SbVec3d v) {
        double[] a = array, b = v.array;
        return new SbVec3d(a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]);
    }

    public double dot(SbVec3d v) {
        return array[0] * v.array[0] + array[1] * v.array[1] + array[2] * v.array[2];
    }

    public double length() {
        return Math.sqrt(dot(this));
    }

    /**
     * Compares the distance itself with the tolerance, unlike the toolkit, which compares its
     * square: vectors 0.1 apart with tolerance 0.05 fail here but match there.
     */
    public boolean equals(SbVec3d v, double tolerance) {
        double dx = array[0] - v.array[0], dy = array[1] - v.array[1], dz = array[2] - v.array[2];
        return Math.sqrt(dx * dx + dy * dy + dz * dz) <= tolerance;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SbVec3d v && Arrays.equals(array, v.array);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(array);
    }
}
