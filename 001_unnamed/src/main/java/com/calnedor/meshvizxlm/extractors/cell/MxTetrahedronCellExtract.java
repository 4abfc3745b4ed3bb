/*
 * Implements the four-node linear tetrahedron. It maps a point to local (r, s, t) through the
 * inverted matrix of edge vectors from node 0, turns those into four barycentric weights, checks
 * containment on the weights, and supplies constant shape derivatives and the longest of its six
 * edges. It also keeps a static case table for isosurface extraction, filled once by initialize()
 * through three register methods and read by getIsosurfTopology. Static fields initialize in
 * declaration order, so initialize() runs before INSTANCE is created. reset() drops the table, and
 * initialize() must run again before any topology lookup.
 */
package com.calnedor.meshvizxlm.extractors.cell;

import com.calnedor.meshvizxlm.internal.MbMatrix3d;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.CellOrdering;
import unnamed.FaceCell;
import unnamed.MarchingCaseTable;

public class MxTetrahedronCellExtract extends MxCellExtract {

    /**
     * Runs while the class loads, when initialized still holds its default false, so the table is
     * built here once.
     */
    public static boolean initialized = initialize();
    public static MxTetrahedronCellExtract INSTANCE = new MxTetrahedronCellExtract();
    /**
     * This field has no initializer, so the table that initialize() stores while the line above
     * runs is not overwritten later. Giving it an initializer would replace the filled table.
     */
    public static MarchingCaseTable topologyTable;
    // Constant: derivatives along r in [0, 4), along s in [4, 8), along t in [8, 12).
    private static final double[] SHAPE_DERIVATIVES = {-1, 1, 0, 0, -1, 0, 1, 0, -1, 0, 0, 1};

    /**
     * Solves for local coordinates against the matrix built from the three edge vectors that leave
     * node 0. It returns {-1, -1, -1} when that matrix has a zero determinant.
     */
    public static double[] globalToLocal(MiGeometryI geom, MiVolumeCell cell, double[] point) {
        double[][] nodeCoords = new double[4][];
        for (int i = 0; i < 4; i = i + 1)
        {
            long nodeIndex = cell.getNodeIndex(i);
            nodeCoords[i] = geom.getCoord(nodeIndex);
        }
        double e1x = (nodeCoords[1][0] - nodeCoords[0][0]);
        double e1y = (nodeCoords[1][1] - nodeCoords[0][1]);
        double e1z = (nodeCoords[1][2] - nodeCoords[0][2]);
        double e2x = (nodeCoords[2][0] - nodeCoords[0][0]);
        double e2y = (nodeCoords[2][1] - nodeCoords[0][1]);
        double e2z = (nodeCoords[2][2] - nodeCoords[0][2]);
        double e3x = (nodeCoords[3][0] - nodeCoords[0][0]);
        double e3y = (nodeCoords[3][1] - nodeCoords[0][1]);
        double e3z = (nodeCoords[3][2] - nodeCoords[0][2]);
        MbMatrix3d matrix = new MbMatrix3d(e1x, e1y, e1z, e2x, e2y, e2z, e3x, e3y, e3z);
        double det = matrix.det();
        // Only an exactly zero determinant is caught; nearly flat cells still go on to the
        // inversion. The -1 triple gives weights 4, -1, -1, -1, which isPointInsideCell rejects.
        if (det == 0.000000)
        {
            // Degenerate cell: no valid local coordinates
            double[] invalid = {- 1.000000, - 1.000000, - 1.000000};
            return invalid;
        }
        matrix.inverse();
        double tx = (- nodeCoords[0][0]);
        double ty = (- nodeCoords[0][1]);
        double tz = (- nodeCoords[0][2]);
        // Mapping -node0 and point separately and then adding the results gives the mapped value
        // of point minus node 0, because the matrix product is linear.
        double[] offset = matrix.multVecMatrix(tx, ty, tz);
        double[] local = matrix.multVecMatrix(point);
        local[0] += offset[0];
        local[1] += offset[1];
        local[2] += offset[2];
        return local;
    }

    /**
     * Measures all six node pairs, so every edge of the tetrahedron is covered. The maximum starts
     * at 0, so the result is never negative.
     */
    static public double getLongestEdgeLength(MiGeometryI geom, MiVolumeCell cell)
    {
        double maxLength = 0.000000;
        double coords[][] = new double[4][];
        for(int i = 0; i < 4; i = i + 1) {
            long nodeIndex = cell.getNodeIndex(i);
            coords[i] = geom.getCoord(nodeIndex);
        }
        double dx = (coords[0][0] - coords[1][0]);
        double dy = (coords[0][1] - coords[1][1]);
        double dz = (coords[0][2] - coords[1][2]);
        double length = java.lang.Math.sqrt(((dx * dx) + (dy * dy)) + (dz * dz));
        maxLength = java.lang.Math.max(maxLength, length);
        dx = (coords[0][0] - coords[2][0]);
        dy = (coords[0][1] - coords[2][1]);
        dz = (coords[0][2] - coords[2][2]);
        length = java.lang.Math.sqrt(((dx * dx) + (dy * dy)) + (dz * dz));
        maxLength = java.lang.Math.max(maxLength, length);
        dx = (coords[0][0] - coords[3][0]);
        dy = (coords[0][1] - coords[3][1]);
        dz = (coords[0][2] - coords[3][2]);
        length = java.lang.Math.sqrt(((dx * dx) + (dy * dy)) + (dz * dz));
        maxLength = java.lang.Math.max(maxLength, length);
        dx = (coords[1][0] - coords[2][0]);
        dy = (coords[1][1] - coords[2][1]);
        dz = (coords[1][2] - coords[2][2]);
        length = java.lang.Math.sqrt(((dx * dx) + (dy * dy)) + (dz * dz));
        maxLength = java.lang.Math.max(maxLength, length);
        dx = (coords[1][0] - coords[3][0]);
        dy = (coords[1][1] - coords[3][1]);
        dz = (coords[1][2] - coords[3][2]);
        length = java.lang.Math.sqrt(((dx * dx) + (dy * dy)) + (dz * dz));
        maxLength = java.lang.Math.max(maxLength, length);
        dx = (coords[2][0] - coords[3][0]);
        dy = (coords[2][1] - coords[3][1]);
        dz = (coords[2][2] - coords[3][2]);
        length = java.lang.Math.sqrt(((dx * dx) + (dy * dy)) + (dz * dz));
        maxLength = java.lang.Math.max(maxLength, length);
        return maxLength;
    }

    /**
     * Guarded by the flag so the registrations run once. They make 8 addCase calls in total (1, 4
     * and 3, in that order), and initialized is set only after all of them finish.
     */
    static public boolean initialize() {
        if(initialized)
            return initialized;
        topologyTable = new MarchingCaseTable(16);
        registerDefaultCase();
        registerSecondaryCases();
        registerTertiaryCases();
        initialized = true;
        return true;
    }

    /**
     * Barycentric weights: nodes 1..3 take r, s and t, and node 0 takes the remainder, so the four
     * always sum to 1. For (0.2, 0.3, 0.1) the weights are 0.4, 0.2, 0.3, 0.1.
     */
    public static void computeShapeFunctions(double[] local, double[] weights) {
        weights[1] = local[0];
        weights[2] = local[1];
        weights[3] = local[2];
        weights[0] = 1 - weights[1] - weights[2] - weights[3];
    }

    @Override
    public void evaluateShapeFunctions(double[] local, double[] weights)
    {
        computeShapeFunctions(local, weights);
    }

    @Override
    public void evaluateShapeDerivatives(double[] local, double[] derivs)
    {
        // The weights are linear, so their derivatives do not depend on local. derivs needs at
        // least 12 slots, or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(SHAPE_DERIVATIVES, 0, derivs, 0, 12);
    }

    /**
     * Copies the chosen case's node list into topology and appends two -1 markers. The caller's
     * array is reused only when it holds count + 2 values. For example, a case with 3 entries
     * needs length 5, so a length-4 array is replaced, and callers must keep the returned array.
     * Entries past the markers in a longer buffer are left untouched. topologyTable is null after
     * reset(), so initialize() must have run first.
     */
    static public int[] getIsosurfTopology(int caseIndex, int[] topology) {
        // Indices above 15 are rejected, matching the 16 that the table was created with.
        if(caseIndex > 15)
        {
            java.lang.IllegalArgumentException error = new java.lang.IllegalArgumentException(MxPolyhedronCellExtract.j(""));
            throw error;
        }
        // The raw list is read element by element and cast to Integer, so any other element type
        // would throw ClassCastException.
        List faceNodes = topologyTable.getCase(caseIndex).faceNodes;
        int count = faceNodes.size();
        if((topology == null) || (topology.length < (count + 2)))
        {
            int[] newTopology = new int[count + 2];
            topology = newTopology;
        }
        int i = 0;
        while (i < count)
        {
            topology[i] = ((Integer) faceNodes.get(i)).intValue();
            i += 1;
        }
        // The topology list ends with two -1 markers
        topology[i] = - 1;
        topology[i + 1] = - 1;

        return topology;
    }

    public static void registerDefaultCase() {
        FaceCell defaultCase = new FaceCell(0, 0);
        topologyTable.addCase(defaultCase);
    }

    private MxTetrahedronCellExtract()
    {
    }

    @Override
    public int getNumNodes()
    {
        return 4;
    }

    public static void registerTertiaryCases()
    {
        // Builds a four-entry node order and registers it with two successive single-step
        // rotations, three cases in all. Each rotation is taken from the object that addCase
        // returned, not from the local one.
        List order = new ArrayList();
        Integer[] nodes = {2, 1, 3, 4};
        Collections.addAll(order, nodes);

        CellOrdering ordering = new FaceCell(2, 3);
        ordering.setOrder(order);
        ordering = topologyTable.addCase(ordering);
        CellOrdering rotated = topologyTable.addCase(ordering.rotate(1));
        rotated = topologyTable.addCase(rotated.rotate(1));
    }

    public static void registerSecondaryCases()
    {
        // Registers a three-entry order, two successive rotations and a mirror of the first
        // rotation, four cases in all. firstRotation holds the first rotation because rotated is
        // overwritten by the second.
        List order = new ArrayList();
        Integer[] nodes = {0, 1, 4};
        Collections.addAll(order, nodes);
        CellOrdering ordering = new FaceCell(1, 2);
        ordering.setOrder(order);
        ordering = topologyTable.addCase(ordering);
        CellOrdering rotated = topologyTable.addCase(ordering.rotate(1));
        CellOrdering firstRotation = rotated;
        rotated = topologyTable.addCase(rotated.rotate(1));
        CellOrdering mirrored = topologyTable.addCase(firstRotation.mirror(1));
    }

    @Override
    public int getDimension()
    {
        return 3;
    }

    /**
     * Unlike the quadrangle and wedge tests, this method always overwrites shapeFcts, even when it
     * rejects the point. A point is accepted when each of the four weights lies strictly inside
     * (-0.00001, 1.00001). For example, weights 0.4, 0.2, 0.3, 0.1 pass, and a degenerate cell's
     * 4, -1, -1, -1 fail.
     */
    static public boolean isPointInsideCell(MiGeometryI geom, MiVolumeCell cell, double[] point, double[] shapeFcts)
    {
        double[] localCoords = globalToLocal(geom, cell, point);
        computeShapeFunctions(localCoords, shapeFcts);
        double tolerance = 0.000010;
        boolean inside = false;
        if ((- tolerance) < shapeFcts[0])
        {
            if (shapeFcts[0] < (1.000000+ tolerance))
            {
                if ((- tolerance) < shapeFcts[1])
                {
                    if (shapeFcts[1] < (1.000000+ tolerance))
                    {
                        if ((- tolerance) < shapeFcts[2])
                        {
                            if (shapeFcts[2] < (1.000000+ tolerance))
                            {
                                if ((- tolerance) < shapeFcts[3])
                                {
                                    if (shapeFcts[3] < (1.000000 + tolerance))
                                    {
                                        inside = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return inside;
    }

    /**
     * Clears the flag and the table together, so the next initialize() rebuilds the table instead
     * of returning early.
     */
    static public void reset()
    {
        initialized = false;
        topologyTable = null;
    }
}
