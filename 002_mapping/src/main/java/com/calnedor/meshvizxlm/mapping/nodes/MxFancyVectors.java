/*
 * Builds each vector as faces in an outlined indexed face set that shares the parent's vertex
 * property: a four-sided shaft and, for arrows, a pyramid head. The parent reserves room through
 * vertexCount and indexCount and then calls addVector once per vector. The current thickness
 * scales each shaft with that vector's length.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.fields.SoMFInt32;
import com.calnedor.inventor.nodes.internal._IndexedFaceSetOutline;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * Vectors as 3-D arrows: a square shaft, thickness times the drawn length wide, and a pyramid head.
 */
public class MxFancyVectors extends MxVectors {

    /**
     * Cosine and sine of 0, 90, 180 and 270 degrees, giving the four corners of a square around
     * the vector.
     */
    private static final double[] COS = { 1, 0, -1, 0 };
    private static final double[] SIN = { 0, 1, 0, -1 };

    private final _IndexedFaceSetOutline faceSet = new _IndexedFaceSetOutline();
    private float thickness;

    public MxFancyVectors() {
        faceSet.vertexProperty.setValue(vertexProperty);
        root.addChild(faceSet);
    }

    /** Returns whether the thickness changed. */
    public boolean updateThickness(float thickness) {
        // thickness starts at 0, so a first call with 0 reports no change.
        if (this.thickness == thickness)
            return false;
        this.thickness = thickness;
        return true;
    }

    @Override
    protected SoMFInt32 coordIndex() {
        return faceSet.coordIndex;
    }

    @Override
    protected int vertexCount(boolean arrow) {
        // Arrow: 4 base corners, 4 neck corners, 4 head-base corners and 1 tip, making 13; a plain
        // shaft has 8.
        return arrow ? 13 : 8;
    }

    @Override
    protected int indexCount(boolean arrow) {
        // Arrow: 4 side quads of 4 indices plus -1 make 20, and 4 head triangles of 3 indices plus
        // -1 make 16, for 36 in all; a plain shaft has 20.
        return arrow ? 36 : 20;
    }

    @Override
    protected void addVector(FloatBuffer vertices, IntBuffer indices, int first, double[] start, double[] d,
            boolean arrow) {
        double[][] frame = frame(d);
        // The half-width grows with the vector length: thickness 0.1 and length 2 give radius 0.1,
        // a shaft 0.2 wide.
        double radius = 0.5 * thickness * Math.sqrt(d[0] * d[0] + d[1] * d[1] + d[2] * d[2]);
        // Arrows end the shaft at three quarters of the length, leaving room for the head.
        double neck = arrow ? 0.75 : 1;
        // Each put call receives the fraction along d and two offsets along the frame vectors;
        // this ring is at the start of the vector.
        for (int i = 0; i < 4; i++)
            put(vertices, start, d, 0, frame[0], radius * COS[i], frame[1], radius * SIN[i]);
        for (int i = 0; i < 4; i++)
            put(vertices, start, d, neck, frame[0], radius * COS[i], frame[1], radius * SIN[i]);
        // Side face i joins base corners i and i+1 with the neck corners above them; % 4 wraps the
        // last face back to corner 0, and -1 ends each face.
        for (int i = 0; i < 4; i++)
            indices.put(first + i).put(first + (i + 1) % 4).put(first + 4 + (i + 1) % 4).put(first + 4 + i).put(-1);
        if (arrow) {
            // The head-base corners sit at the neck, at twice the shaft radius.
            for (int i = 0; i < 4; i++)
                put(vertices, start, d, neck, frame[0], 2 * radius * COS[i], frame[1], 2 * radius * SIN[i]);
            put(vertices, start, d, 1, frame[0], 0, frame[1], 0);
            // Each head triangle joins two adjacent head-base corners with the tip, which is
            // vertex first + 12.
            for (int i = 0; i < 4; i++)
                indices.put(first + 8 + i).put(first + 8 + (i + 1) % 4).put(first + 12).put(-1);
        }
    }
}
