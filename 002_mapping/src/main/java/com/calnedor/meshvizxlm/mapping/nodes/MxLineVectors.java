/*
 * Draws each vector as indexed polylines on the vertex property of the base class. A shaft has two
 * vertices; when an arrow is asked for, two head vertices are joined to the tip.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.fields.SoMFInt32;
import com.calnedor.inventor.nodes.SoIndexedLineSet;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * Vectors as lines; the arrow head is two short lines back from the tip.
 */
public class MxLineVectors extends MxVectors {

    private final SoIndexedLineSet lineSet = new SoIndexedLineSet();

    public MxLineVectors() {
        lineSet.vertexProperty.setValue(vertexProperty);
        root.addChild(lineSet);
    }

    @Override
    protected SoMFInt32 coordIndex() {
        return lineSet.coordIndex;
    }

    @Override
    protected int vertexCount(boolean arrow) {
        // Shaft: 2 vertices and the entries first, first+1, -1, which makes 3. An arrow adds 2
        // vertices and 4 entries, giving 4 and 7.
        return arrow ? 4 : 2;
    }

    @Override
    protected int indexCount(boolean arrow) {
        return arrow ? 7 : 3;
    }

    @Override
    protected void addVector(FloatBuffer vertices, IntBuffer indices, int first, double[] start, double[] d,
            boolean arrow) {
        double[][] frame = frame(d);
        put(vertices, start, d, 0, frame[0], 0, frame[1], 0);
        put(vertices, start, d, 1, frame[0], 0, frame[1], 0);
        indices.put(first).put(first + 1).put(-1);
        if (arrow) {
            // The head's half-width is a tenth of the vector's length: d = (3, 4, 0) has length 5,
            // so side is 0.5, set off both ways along frame[0].
            double side = 0.1 * Math.sqrt(d[0] * d[0] + d[1] * d[1] + d[2] * d[2]);
            put(vertices, start, d, 0.75, frame[0], side, frame[1], 0);
            put(vertices, start, d, 0.75, frame[0], -side, frame[1], 0);
            // -1 ends a polyline in coordIndex, so the head is one polyline running from one side
            // point through the tip (first+1) to the other.
            indices.put(first + 2).put(first + 1).put(first + 3).put(-1);
        }
    }
}
