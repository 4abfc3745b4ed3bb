/*
 * Implements the six-node wedge, where triangle 0-1-2 is joined to triangle 3-4-5. Local u and v
 * span a triangle, and w moves from the first triangle at 0 to the second at 1. Point location
 * goes through the shared volume routine with the single instance, and its result feeds the six
 * product weights, their derivatives and the containment test. A case table for isosurface
 * extraction, created with 64, is filled once by initialize() through ten register methods and
 * read by getIsosurfTopology. reset() drops the table, and initialize() must run again before any
 * topology lookup.
 */
package com.calnedor.meshvizxlm.extractors.cell;

import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.CellOrdering;
import unnamed.HexFaceSet;
import unnamed.MarchingCaseTable;

public class MxWedgeCellExtract extends MxCellExtract {

    public static boolean initialized;
    public static MxWedgeCellExtract INSTANCE;
    public static MarchingCaseTable topologyTable;


    static
    {
        // initialized still holds its default false here, so initialize() builds the table.
        // INSTANCE is assigned afterwards, so globalToLocal works only once the class has finished
        // loading.
        initialized = initialize();
        INSTANCE = new MxWedgeCellExtract();
    }

    /**
     * Delegates to the inherited volume routine with the shared instance. isPointInsideCell and
     * the shape functions read the result as (u, v, w).
     */
    public static double[] globalToLocal(MiGeometryI geom, MiVolumeCell cell, double[] point) {
        double[] localCoords = computeVolumeLocalCoords(INSTANCE, geom, cell, point);
        return localCoords;
    }

    private MxWedgeCellExtract() {
    }

    @Override
    public int getNumNodes()
    {
        // Six nodes, matching the six weights, the 18 derivative slots and the loop bound in
        // getLongestEdgeLength.
        int nodeCount = 6;
        return nodeCount;
    }

    /**
     * Guarded by the flag so the registrations run once. The ten register methods make 32 addCase
     * calls in total, and initialized becomes true only after all of them finish.
     */
    static public boolean initialize() {
        if (initialized) {
            boolean result = initialized;
            return result;
        }

        topologyTable = new MarchingCaseTable(64);
        registerRootCase();
        registerCornerCases();
        registerEdgeCases();
        registerDiagonalCases();
        registerFaceCases();
        registerCenterCases();
        registerSplitCases();
        registerMixedCases();
        registerFinalCases();
        registerLateCases();
        initialized = true;
        boolean result = true;
        return result;
    }

    public static void registerRootCase() {
        HexFaceSet rootCase = new HexFaceSet(0, 0);
        topologyTable.addCase(rootCase);
    }

    /**
     * Registers a three-entry order and two successive face rotations of it. It then registers a
     * mirror of the second rotation and two face rotations of that mirror, six cases in all. Each
     * case is derived from the object that addCase returned.
     */
    public static void registerCornerCases() {
        List order = new ArrayList();
        Integer[] nodes = {0, 6, 2};
        Collections.addAll(order, nodes);

        CellOrdering ordering = new HexFaceSet(1, 1);
        ordering.setOrder(order);
        ordering = topologyTable.addCase(ordering);
        CellOrdering rotated = topologyTable.addCase(ordering.rotateFace(1));
        rotated = topologyTable.addCase(rotated.rotateFace(1));
        CellOrdering mirrored = topologyTable.addCase(rotated.mirror(1));
        mirrored = topologyTable.addCase(mirrored.rotateFace(1));
        mirrored = topologyTable.addCase(mirrored.rotateFace(1));
    }

    /**
     * Follows the same six-case pattern as the corner cases (order, two rotations, mirror, two
     * rotations), applied to a four-entry node order.
     */
    public static void registerEdgeCases() {
        List order = new ArrayList();
        Integer[] nodes = {2, 1, 6, 7};
        Collections.addAll(order, nodes);

        CellOrdering ordering = new HexFaceSet(2, 3);
        ordering.setOrder(order);
        ordering = topologyTable.addCase(ordering);
        CellOrdering rotated = topologyTable.addCase(ordering.rotateFace(1));
        rotated = topologyTable.addCase(rotated.rotateFace(1));
        CellOrdering mirrored = topologyTable.addCase(rotated.mirror(1));
        mirrored = topologyTable.addCase(mirrored.rotateFace(1));
        mirrored = topologyTable.addCase(mirrored.rotateFace(1));
    }

    /**
     * Registers a four-entry order and two successive face rotations of it, three cases in all.
     */
    public static void registerDiagonalCases() {
        List order = new ArrayList();
        Integer[] nodes = {0, 3, 2, 5};
        Collections.addAll(order, nodes);

        CellOrdering ordering = new HexFaceSet(3, 9);
        ordering.setOrder(order);
        ordering = topologyTable.addCase(ordering);
        CellOrdering rotated = topologyTable.addCase(ordering.rotateFace(1));
        rotated = topologyTable.addCase(rotated.rotateFace(1));
    }

    /**
     * The node order holds two groups separated by -1. The cell id list follows the same layout:
     * seven entries with -1 at index 3. The same list object is cleared and refilled between
     * setOrder and setCellIds. The case is then registered with two successive face rotations.
     */
    public static void registerFaceCases() {
        List order = new ArrayList();
        Integer[] nodes = {0, 6, 2, -1, 4, 8, 5};
        CellOrdering ordering = new HexFaceSet(4, 33);
        Collections.addAll(order, nodes);
        ordering.setOrder(order);
        order.clear();
        Collections.addAll(order, 0, 1, 2, -1, 3, 4, 5);
        ordering.setCellIds(order);
        ordering = topologyTable.addCase(ordering);
        CellOrdering rotated = topologyTable.addCase(ordering.rotateFace(1));
        rotated = topologyTable.addCase(rotated.rotateFace(1));
    }

    /**
     * Uses the same layout as the face cases: two three-entry node groups separated by -1, a
     * matching cell id list, and three cases made from the order and two face rotations.
     */
    public static void registerCenterCases() {
        List order = new ArrayList();
        CellOrdering ordering = new HexFaceSet(5, 12);
        Integer[] nodes = {2, 8, 1, -1, 3, 5, 6};
        Collections.addAll(order, nodes);

        ordering.setOrder(order);
        order.clear();
        Collections.addAll(order, 0, 1, 2, -1, 3, 4, 5);
        ordering.setCellIds(order);
        ordering = topologyTable.addCase(ordering);
        CellOrdering rotated = topologyTable.addCase(ordering.rotateFace(1));
        rotated = topologyTable.addCase(rotated.rotateFace(1));
    }

    /**
     * Registers a single three-entry case, with no rotations or mirrors.
     */
    public static void registerSplitCases() {
        List order = new ArrayList();
        CellOrdering ordering = new HexFaceSet(6, 7);
        Integer [] nodes = {6, 8, 7};
        Collections.addAll(order, nodes);
        ordering.setOrder(order);
        ordering = topologyTable.addCase(ordering);

    }

    /**
     * Node groups of four and three entries are separated by -1. The cell ids 0..3 and 4..6 use
     * the same layout. The method registers the case and two face rotations of it.
     */
    public static void registerMixedCases() {
        List order = new ArrayList();
        CellOrdering ordering = new HexFaceSet(7, 35);
        Integer[] nodes = {2, 1, 6, 7, -1, 4, 8, 5};
        Collections.addAll(order, nodes);
        ordering.setOrder(order);
        order.clear();
        Collections.addAll(order, 0, 1, 2, 3, -1, 4, 5, 6);
        ordering.setCellIds(order);
        ordering = topologyTable.addCase(ordering);
        CellOrdering rotated = topologyTable.addCase(ordering.rotateFace(1));
        rotated = topologyTable.addCase(rotated.rotateFace(1));
    }

    /**
     * Uses a five-entry order with no -1 separator and no cell ids. It is registered together with
     * two successive face rotations.
     */
    public static void registerFinalCases() {
        List order = new ArrayList();
        CellOrdering ordering = new HexFaceSet(8, 11);
        Integer [] nodes = {2, 1, 5, 7, 3};
        Collections.addAll(order, nodes);
        ordering.setOrder(order);ordering = topologyTable.addCase(ordering);
        CellOrdering rotated = topologyTable.addCase(ordering.rotateFace(1));
        ordering = topologyTable.addCase( rotated.rotateFace(1));
    }

    /**
     * Follows the same pattern as registerFinalCases with a different five-entry order: the case
     * plus two successive face rotations.
     */
    public static void registerLateCases() {
        List order = new ArrayList();
        CellOrdering ordering = new HexFaceSet(9, 19);
        Integer[] nodes = {2, 1, 6, 4, 3};
        Collections.addAll(order, nodes);
        ordering.setOrder(order);
        ordering = topologyTable.addCase(ordering);
        CellOrdering rotated = topologyTable.addCase(ordering.rotateFace(1));
        ordering = topologyTable.addCase( rotated.rotateFace(1));
    }

    /**
     * Clears the flag and the table together, so the next initialize() rebuilds all 32 cases
     * instead of returning early.
     */
    public static void reset()
    {
        initialized = false;
        topologyTable = null;
    }

    @Override
    public int getDimension()
    {
        // Three, matching the three local coordinates (u, v, w) used by the shape functions and
        // derivatives.
        return 3;
    }

    /**
     * Accepts a point when u, v and w each lie strictly inside (-0.00001, 1.00001) and u + v does
     * too; the last test keeps the point within the triangle. For example, (0.6, 0.5, 0.5) passes
     * the per-axis tests, but u + v = 1.1 fails. shapeFcts is written only when the point is
     * accepted.
     */
    static public boolean isPointInsideCell(MiGeometryI geom, MiVolumeCell cell, double[] point, double[] shapeFcts)
    {
        double[] localCoords = globalToLocal(geom, cell, point);
        double tolerance = 0.000010;
        double one = 1.000000;
        boolean inside = false;
        if ((- tolerance) < localCoords[0])
        {
            if (localCoords[0] < (one + tolerance))
            {
                if ((- tolerance) < localCoords[1])
                {
                    if (localCoords[1] < (one + tolerance))
                    {
                        if ((- tolerance) < localCoords[2])
                        {
                            if (localCoords[2] < (one+ tolerance))
                            {
                                if ((- tolerance) < (localCoords[0] + localCoords[1]))
                                {
                                    if ((localCoords[0] + localCoords[1]) < (one + tolerance))
                                    {
                                        computeShapeFunctions(localCoords, shapeFcts);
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
     * Measures nine edges: the three of triangle 0-1-2, the three of triangle 3-4-5, and the three
     * joining edges 0-3, 1-4 and 2-5. The diagonals of the quadrilateral sides are not included,
     * and the maximum starts at 0.
     */
    static public double getLongestEdgeLength(MiGeometryI geom, MiVolumeCell cell)
    {
        double maxLength = 0.000000;
        double coords[][] = new double[6][];
        for(int i = 0; i < 6; i = i + 1) {
            long nodeIndex = cell.getNodeIndex(i);
            coords[i] = geom.getCoord(nodeIndex);
        }
        double dx = (coords[0][0] - coords[1][0]);
        double dy = (coords[0][1] - coords[1][1]);
        double dz = (coords[0][2] - coords[1][2]);
        double length = java.lang.Math.sqrt(((dx * dx) + (dy * dy)) + (dz * dz));
        maxLength = java.lang.Math.max(maxLength, length);
        dx = (coords[1][0] - coords[2][0]);
        dy = (coords[1][1] - coords[2][1]);
        dz = (coords[1][2] - coords[2][2]);
        length = java.lang.Math.sqrt(((dx * dx) + (dy * dy)) + (dz * dz));
        maxLength = java.lang.Math.max(maxLength, length);
        dx = (coords[2][0] - coords[0][0]);
        dy = (coords[2][1] - coords[0][1]);
        dz = (coords[2][2] - coords[0][2]);
        length = java.lang.Math.sqrt(((dx * dx) + (dy * dy)) + (dz * dz));
        maxLength = java.lang.Math.max(maxLength, length);
        dx = (coords[3][0] - coords[4][0]);
        dy = (coords[3][1] - coords[4][1]);
        dz = (coords[3][2] - coords[4][2]);
        length = java.lang.Math.sqrt(((dx * dx) + (dy * dy)) + (dz * dz));
        maxLength = java.lang.Math.max(maxLength, length);
        dx = (coords[4][0] - coords[5][0]);
        dy = (coords[4][1] - coords[5][1]);
        dz = (coords[4][2] - coords[5][2]);
        length = java.lang.Math.sqrt(((dx * dx) + (dy * dy)) + (dz * dz));
        maxLength = java.lang.Math.max(maxLength, length);
        dx = (coords[5][0] - coords[3][0]);
        dy = (coords[5][1] - coords[3][1]);
        dz = (coords[5][2] - coords[3][2]);
        length = java.lang.Math.sqrt(((dx * dx) + (dy * dy)) + (dz * dz));
        maxLength = java.lang.Math.max(maxLength, length);
        dx = (coords[0][0] - coords[3][0]);
        dy = (coords[0][1] - coords[3][1]);
        dz = (coords[0][2] - coords[3][2]);
        length = java.lang.Math.sqrt(((dx * dx) + (dy * dy)) + (dz * dz));
        maxLength = java.lang.Math.max(maxLength, length);
        dx = (coords[1][0] - coords[4][0]);
        dy = (coords[1][1] - coords[4][1]);
        dz = (coords[1][2] - coords[4][2]);
        length = java.lang.Math.sqrt(((dx * dx) + (dy * dy)) + (dz * dz));
        maxLength = java.lang.Math.max(maxLength, length);
        dx = (coords[2][0] - coords[5][0]);
        dy = (coords[2][1] - coords[5][1]);
        dz = (coords[2][2] - coords[5][2]);
        length = java.lang.Math.sqrt(((dx * dx) + (dy * dy)) + (dz * dz));
        maxLength = java.lang.Math.max(maxLength, length);

        return maxLength;
    }

    /**
     * Performs the same copy as the tetrahedron version: the case's node list followed by two -1
     * markers. topology is reused only when it holds count + 2 values, so callers must keep the
     * returned array. initialize() must have run after any reset(), since the table is then null.
     */
    static public int[] getIsosurfTopology(int caseIndex, int[] topology) {
        // Indices above 63 are rejected, matching the 64 that the table was created with.
        if(caseIndex > 63) {
            java.lang.IllegalArgumentException error = new java.lang.IllegalArgumentException(MxPolyhedronCellExtract.j(""));
            throw error;
        }
        List faceNodes = topologyTable.getCase(caseIndex).faceNodes;
        int count = faceNodes.size();
        if((topology == null) || (topology.length < (count + 2))) {
            int[] newTopology = new int[count + 2];
            topology = newTopology;
        }
        int i = 0;
        while(i < count) {
            topology[i] = ((Integer) faceNodes.get(i)).intValue();
            i++;
        }
        // The topology list ends with two -1 markers
        topology[i] = -1;
        topology[i + 1] = -1;

        return topology;
    }

    static private void computeShapeDerivatives(double[] local, double[] derivs) {
        double one = 1.000000;
        // Derivatives are stored by direction: entries 0..5 are d/du for nodes 0..5, entries 6..11
        // are d/dv, and entries 12..17 are d/dw, so derivs needs at least 18 slots. For example,
        // at (0.2, 0.3, 0.5) the d/dw row is -0.5, -0.2, -0.3, 0.5, 0.2, 0.3, which sums to 0.
        double triangleWeight = ((one - local[0]) - local[1]);
        double oneMinusW = (one - local[2]);
        derivs[0] = (- oneMinusW);
        derivs[6] = (- oneMinusW);
        derivs[12] = (- triangleWeight);
        derivs[1] = oneMinusW;
        derivs[7] = 0.000000;
        derivs[13] = (- local[0]);
        derivs[2] = 0.000000;
        derivs[8] = oneMinusW;
        derivs[14] = (- local[1]);
        derivs[3] = (- local[2]);
        derivs[9] = (- local[2]);
        derivs[15] = triangleWeight;
        derivs[4] = local[2];
        derivs[10] = 0.000000;
        derivs[16] = local[0];
        derivs[5] = 0.000000;
        derivs[11] = local[2];
        derivs[17] = local[1];
    }

    @Override
    public void evaluateShapeDerivatives(double[] local, double[] derivs)
    {
        computeShapeDerivatives(local, derivs);
    }

    /**
     * Each weight is a triangle weight (1 - u - v, u or v) times a height weight (1 - w or w), so
     * the six weights sum to 1. At (0.2, 0.3, 0.5) the triangle weight is 0.5 and 1 - w is 0.5,
     * which gives 0.25, 0.1, 0.15, 0.25, 0.1, 0.15.
     */
    public static void computeShapeFunctions(double[] local, double[] weights)
    {
        double one = 1.000000;
        double triangleWeight = ((one - local[0]) - local[1]);
        double oneMinusW = (one - local[2]);
        double weight0 = (triangleWeight * oneMinusW);
        weights[0] = weight0;
        double weight1 = (local[0] * oneMinusW);
        weights[1] = weight1;
        double weight2 = (local[1] * oneMinusW);
        weights[2] = weight2;
        double weight3 = (triangleWeight * local[2]);
        weights[3] = weight3;
        double weight4 = (local[0] * local[2]);
        weights[4] = weight4;
        double weight5 = (local[1] * local[2]);
        weights[5] = weight5;
    }

    @Override
    public void evaluateShapeFunctions(double[] local, double[] weights)
    {
        computeShapeFunctions(local, weights);
    }

}
