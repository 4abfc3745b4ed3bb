package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.fields.SoMFInt32;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.inventor.nodes.SoSeparator;
import com.calnedor.inventor.nodes.SoVertexProperty;
import com.calnedor.meshvizxlm.internal.ColorUtils;
import com.calnedor.meshvizxlm.mapping.MiColorMapping;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

import java.awt.Color;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Arrays;

import unnamed.IdCounter;

/**
 * Draws one arrow per listed index: from the point of the geometry at that index, moved by shift
 * times the drawn vector, along scale times the vector of the set.
 */
public abstract class MxVectors {

    protected final SoSeparator root = new SoSeparator();
    protected final SoVertexProperty vertexProperty = new SoVertexProperty();
    private int verticesPerVector;

    public SoNode getRoot() {
        return root;
    }

    /** The coordIndex field of the shape drawn. */
    protected abstract SoMFInt32 coordIndex();

    protected abstract int vertexCount(boolean arrow);

    protected abstract int indexCount(boolean arrow);

    /** Writes the vertices of one vector starting at start along d, and its indices from vertex first on. */
    protected abstract void addVector(FloatBuffer vertices, IntBuffer indices, int first, double[] start,
            double[] d, boolean arrow);

    public void clear() {
        vertexProperty.vertex.setNum(0);
        vertexProperty.orderedRGBA.setNum(0);
        vertexProperty.materialBinding.setValue(SoVertexProperty.Bindings.OVERALL);
        coordIndex().setNum(0);
    }

    /** ids: getValue() is the count, setValue(k) the index of the k-th vector. */
    public void setVectors(MiGeometryI geometry, IdCounter ids, MiVec3dSetI vectors, boolean arrow, float scale,
            float shift) {
        int count = (int) ids.getValue();
        verticesPerVector = vertexCount(arrow);
        vertexProperty.vertex.setNum(count * verticesPerVector);
        coordIndex().setNum(count * indexCount(arrow));
        FloatBuffer vertices = vertexProperty.vertex.startEditing();
        IntBuffer indices = coordIndex().startEditing();
        for (int k = 0; k < count; k++) {
            long id = ids.setValue(k);
            double[] p = geometry.getCoord(id);
            double[] v = vectors.get(id);
            double[] d = { scale * v[0], scale * v[1], scale * v[2] };
            double[] start = { p[0] + shift * d[0], p[1] + shift * d[1], p[2] + shift * d[2] };
            addVector(vertices, indices, k * verticesPerVector, start, d, arrow);
        }
        vertexProperty.vertex.finishEditing();
        coordIndex().finishEditing();
    }

    /** Colors each vector by its value through the mapping; without both, the current material applies. */
    public void setColors(MiColorMapping<Double, Color> colorMapping, IdCounter ids, MiScalardSetI colors) {
        if (colorMapping == null || colors == null) {
            vertexProperty.orderedRGBA.setNum(0);
            vertexProperty.materialBinding.setValue(SoVertexProperty.Bindings.OVERALL);
            return;
        }
        int count = (int) ids.getValue();
        int[] packed = new int[count * verticesPerVector];
        for (int k = 0; k < count; k++) {
            Color color = colorMapping.getColor(colors.get(ids.setValue(k)));
            Arrays.fill(packed, k * verticesPerVector, (k + 1) * verticesPerVector, ColorUtils.getPackedValueRGBA(color));
        }
        vertexProperty.orderedRGBA.setNum(packed.length);
        vertexProperty.orderedRGBA.setValues(0, packed);
        vertexProperty.materialBinding.setValue(SoVertexProperty.Bindings.PER_VERTEX_INDEXED);
    }

    /** Two unit vectors orthogonal to d and to each other. */
    protected static double[][] frame(double[] d) {
        double length = Math.sqrt(d[0] * d[0] + d[1] * d[1] + d[2] * d[2]);
        double[] e = length > 0 ? new double[] { d[0] / length, d[1] / length, d[2] / length } : new double[] { 1, 0, 0 };
        double[] axis = Math.abs(e[0]) < 0.5 ? new double[] { 1, 0, 0 } : new double[] { 0, 1, 0 };
        double[] u = cross(e, axis);
        double n = Math.sqrt(u[0] * u[0] + u[1] * u[1] + u[2] * u[2]);
        u = new double[] { u[0] / n, u[1] / n, u[2] / n };
        return new double[][] { u, cross(e, u) };
    }

    private static double[] cross(double[] a, double[] b) {
        return new double[] { a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0] };
    }

    /** Puts start + a * d + ru * u + rw * w. */
    protected static void put(FloatBuffer vertices, double[] start, double[] d, double a, double[] u, double ru,
            double[] w, double rw) {
        for (int i = 0; i < 3; i++)
            vertices.put((float) (start[i] + a * d[i] + ru * u[i] + rw * w[i]));
    }
}
