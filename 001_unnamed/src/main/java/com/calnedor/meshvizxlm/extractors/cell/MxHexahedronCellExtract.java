/*
 * Maps world points into a trilinear hexahedron and turns them into node weights, and serves the
 * marching-case table for its isosurfaces. globalToLocal hands INSTANCE to the shared Newton
 * solver, which calls back evaluateShapeFunctions and evaluateShapeDerivatives at each step.
 * isPointInsideCell then range-checks the result and turns it into weights with
 * computeShapeFunctions. The case table and the edge lengths are both driven by FACES.
 */
package com.calnedor.meshvizxlm.extractors.cell;

import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

/**
 * Trilinear hexahedron: nodes 0 to 3 turn round the bottom face, nodes 4 to 7 lie above them in
 * the same order.
 */
public class MxHexahedronCellExtract extends MxCellExtract {

    /**
     * Faces as node loops turning the same way seen from outside.
     */
    private static final int[][] FACES = {
        {0, 3, 2, 1}, {4, 5, 6, 7}, {0, 1, 5, 4}, {1, 2, 6, 5}, {2, 3, 7, 6}, {3, 0, 4, 7}
    };

    /**
     * The solver needs an object to call these overrides on, and the class has no instance fields,
     * so one object serves every call.
     */
    public static MxHexahedronCellExtract INSTANCE = new MxHexahedronCellExtract();
    /**
     * Built once when the class loads: 256 cases, where bit i of the case index marks node i as
     * set.
     */
    public static int[][] topologyTable = buildIsosurfTopologies(8, FACES);

    private MxHexahedronCellExtract() {
    }

    /**
     * Returns u, v, w near [0, 1] for points inside, or -1 in all three when Newton does not
     * converge or the Jacobian is singular.
     */
    public static double[] globalToLocal(MiGeometryI geom, MiVolumeCell cell, double[] point) {
        return computeVolumeLocalCoords(INSTANCE, geom, cell, point);
    }

    @Override
    public int getNumNodes()
    {
        return 8;
    }

    @Override
    public int getDimension()
    {
        return 3;
    }

    public static void computeShapeFunctions(double[] local, double[] weights)
    {
        double u = local[0];
        double v = local[1];
        double w = local[2];
        // Each weight is 1 at its own corner and 0 at the others, and all eight sum to 1; at (0.5,
        // 0.5, 0.5) each is 0.125.
        weights[0] = (1 - u) * (1 - v) * (1 - w);
        weights[1] = u * (1 - v) * (1 - w);
        weights[2] = u * v * (1 - w);
        weights[3] = (1 - u) * v * (1 - w);
        weights[4] = (1 - u) * (1 - v) * w;
        weights[5] = u * (1 - v) * w;
        weights[6] = u * v * w;
        weights[7] = (1 - u) * v * w;
    }

    @Override
    public void evaluateShapeFunctions(double[] local, double[] weights)
    {
        computeShapeFunctions(local, weights);
    }

    // Derivatives along u in [0, 8), along v in [8, 16), along w in [16, 24).
    @Override
    public void evaluateShapeDerivatives(double[] local, double[] derivs)
    {
        double u = local[0];
        double v = local[1];
        double w = local[2];
        // Entry i of each block is the partial derivative of weights[i]; for example derivs[0] is
        // d/du of (1-u)(1-v)(1-w).
        derivs[0] = - (1 - v) * (1 - w);
        derivs[1] = (1 - v) * (1 - w);
        derivs[2] = v * (1 - w);
        derivs[3] = - v * (1 - w);
        derivs[4] = - (1 - v) * w;
        derivs[5] = (1 - v) * w;
        derivs[6] = v * w;
        derivs[7] = - v * w;
        derivs[8] = - (1 - u) * (1 - w);
        derivs[9] = - u * (1 - w);
        derivs[10] = u * (1 - w);
        derivs[11] = (1 - u) * (1 - w);
        derivs[12] = - (1 - u) * w;
        derivs[13] = - u * w;
        derivs[14] = u * w;
        derivs[15] = (1 - u) * w;
        derivs[16] = - (1 - u) * (1 - v);
        derivs[17] = - u * (1 - v);
        derivs[18] = - u * v;
        derivs[19] = - (1 - u) * v;
        derivs[20] = (1 - u) * (1 - v);
        derivs[21] = u * (1 - v);
        derivs[22] = u * v;
        derivs[23] = (1 - u) * v;
    }

    static public int[] getIsosurfTopology(int caseIndex, int[] topology) {
        // caseIndex must lie in [0, 256); the returned array is the given one when it is long
        // enough.
        return copyIsosurfTopology(topologyTable[caseIndex], topology);
    }

    static public double getLongestEdgeLength(MiGeometryI geom, MiVolumeCell cell)
    {
        return getLongestEdgeLength(geom, cell, FACES);
    }

    static public boolean isPointInsideCell(MiGeometryI geom, MiVolumeCell cell, double[] point, double[] shapeFcts)
    {
        return isLocalPointInside(globalToLocal(geom, cell, point), shapeFcts);
    }

    /**
     * Fills shapeFcts when the parametric point lies in the cell.
     */
    public static boolean isLocalPointInside(double[] localCoords, double[] shapeFcts)
    {
        // The margin keeps points lying exactly on a face, such as u = 0, inside. The failure
        // value -1 is always outside, so a failed solve returns false and leaves shapeFcts
        // untouched.
        double tolerance = 0.000010;
        for (int i = 0; i < 3; i++) {
            if (localCoords[i] <= - tolerance || localCoords[i] >= 1 + tolerance) {
                return false;
            }
        }
        computeShapeFunctions(localCoords, shapeFcts);
        return true;
    }
}
