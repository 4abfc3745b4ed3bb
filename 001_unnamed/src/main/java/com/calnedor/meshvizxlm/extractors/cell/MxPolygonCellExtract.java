/*
 * Measures a planar polygon and locates points in it, taking nodes in loop order with the last
 * node joined back to the first. getAreaVector feeds both getArea and getNormal. isPointInsideCell
 * works separately, through a fan of triangles from node 0.
 */
package com.calnedor.meshvizxlm.extractors.cell;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

import java.util.stream.IntStream;

/**
 * Planar polygon of any number of nodes, taken in their loop order.
 */
public class MxPolygonCellExtract {

    /**
     * Sum of the cross products of consecutive nodes (Newell): twice the area, along the normal.
     */
    private static SbVec3d getAreaVector(MiGeometryI geom, MiSurfaceCell cell) {
        int numNodes = cell.getNumNodes();
        double x = 0, y = 0, z = 0;
        // Starting p at the last node makes the first step the closing edge. For the square
        // (0,0,0), (1,0,0), (1,1,0), (0,1,0) the sum is (0, 0, 2): area 1, and a +z normal for
        // this counterclockwise order.
        double[] p = geom.getCoord(cell.getNodeIndex(numNodes - 1));
        for (int i = 0; i < numNodes; i++) {
            double[] q = geom.getCoord(cell.getNodeIndex(i));
            x += (p[1] - q[1]) * (p[2] + q[2]);
            y += (p[2] - q[2]) * (p[0] + q[0]);
            z += (p[0] - q[0]) * (p[1] + q[1]);
            p = q;
        }
        return new SbVec3d(x, y, z);
    }

    public static double getArea(MiGeometryI geom, MiSurfaceCell cell) {
        return getAreaVector(geom, cell).length() / 2;
    }

    public static SbVec3d getNormal(MiGeometryI geom, MiSurfaceCell cell) {
        SbVec3d normal = getAreaVector(geom, cell);
        normal.normalize();
        return normal;
    }

    public static double getLongestEdgeLength(MiGeometryI geom, MiSurfaceCell cell) {
        // A single face listing every node, so each edge, closing edge included, is measured once.
        return MxCellExtract.getLongestEdgeLength(geom, cell, new int[][] {IntStream.range(0, cell.getNumNodes()).toArray()});
    }

    /**
     * The polygon is split into the triangles (0, i, i+1) and the point is projected on their
     * plane. The weights are the barycentric coordinates in the triangle holding the point; the
     * other nodes weigh 0.
     */
    public static boolean isPointInsideCell(MiGeometryI geom, MiSurfaceCell cell, double[] point, double[] weights) {
        double tolerance = 0.000010;
        int numNodes = cell.getNumNodes();
        double[] p0 = geom.getCoord(cell.getNodeIndex(0));
        double[] r = {point[0] - p0[0], point[1] - p0[1], point[2] - p0[2]};
        // With fewer than 3 nodes no triangle is tried and the result is false.
        for (int i = 1; i < numNodes - 1; i++) {
            double[] p1 = geom.getCoord(cell.getNodeIndex(i));
            double[] p2 = geom.getCoord(cell.getNodeIndex(i + 1));
            double[] e1 = {p1[0] - p0[0], p1[1] - p0[1], p1[2] - p0[2]};
            double[] e2 = {p2[0] - p0[0], p2[1] - p0[1], p2[2] - p0[2]};
            double d11 = dot(e1, e1);
            double d12 = dot(e1, e2);
            double d22 = dot(e2, e2);
            // Gram determinant of e1 and e2; it is zero for a degenerate triangle, which is
            // skipped.
            double det = d11 * d22 - d12 * d12;
            if (det == 0) {
                continue;
            }
            // Solving the normal equations projects r onto the triangle plane. With (0,0,0),
            // (1,0,0), (0,1,0) and point (0.25, 0.25, 5): b1 = b2 = 0.25, b0 = 0.5, and the 5 off
            // the plane is ignored.
            double b1 = (d22 * dot(r, e1) - d12 * dot(r, e2)) / det;
            double b2 = (d11 * dot(r, e2) - d12 * dot(r, e1)) / det;
            double b0 = 1 - b1 - b2;
            // The first triangle holding the point wins, so a point on a shared diagonal takes the
            // earlier triangle's weights. weights must hold at least numNodes entries.
            if (b0 > - tolerance && b1 > - tolerance && b2 > - tolerance) {
                for (int n = 0; n < numNodes; n++) {
                    weights[n] = 0;
                }
                weights[0] = b0;
                weights[i] = b1;
                weights[i + 1] = b2;
                return true;
            }
        }
        return false;
    }

    private static double dot(double[] a, double[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }
}
