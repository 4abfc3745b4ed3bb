/*
 * Describes a four-node bilinear surface cell. It maps a point to local (u, v) through the shared
 * surface routine, evaluates the four bilinear weights and their derivatives, tests whether the
 * point lies in the unit square with a small tolerance, and measures the longest perimeter edge.
 * One instance, created in the static block, serves the overridden per-cell methods and the static
 * helpers, which pass it to computeSurfaceLocalCoords. The static block sets the flag first and
 * the instance second, so both are ready once the class has loaded.
 */
package com.calnedor.meshvizxlm.extractors.cell;

import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

public class MxQuadrangleCellExtract extends MxCellExtract {

    public static boolean initialized;
    public static MxQuadrangleCellExtract INSTANCE;

    /**
     * Delegates to the inherited surface routine with the shared instance, so it relies on the
     * static block having assigned INSTANCE. isPointInsideCell reads the returned array as (u, v).
     */
    public static double[] globalToLocal(MiGeometryI geom, MiSurfaceCell cell, double[] point) {
        double[] localCoords = computeSurfaceLocalCoords(INSTANCE, geom, cell, point);
        return localCoords;
    }

    private MxQuadrangleCellExtract() {
    }

    @Override
    public int getNumNodes()
    {
        // Four nodes, matching the four weights and the loop bound in getLongestEdgeLength.
        int nodeCount = 4;
        return nodeCount;
    }

    // Computes the shape function derivatives with respect to the local (u, v) parameters.
    static private void computeShapeDerivatives(double[] local, double[] derivs) {
        double one = 1.000000;
        double oneMinusU = (one - local[0]);
        double oneMinusV = (one - local[1]);
        // Entries 0..3 hold d/du for nodes 0..3 and entries 4..7 hold d/dv, so derivs needs at
        // least 8 slots. For example, at (u, v) = (0.25, 0.5) the d/du row is -0.5, 0.5, 0.5,
        // -0.5.
        derivs[0] = (- oneMinusV);
        derivs[1] = oneMinusV;
        derivs[2] = local[1];
        derivs[3] = (- local[1]);
        derivs[4] = (- oneMinusU);
        derivs[5] = (- local[0]);
        derivs[6] = local[0];
        derivs[7] = oneMinusU;
    }

    @Override
    public void evaluateShapeDerivatives(double[] local, double[] derivs)
    {
        computeShapeDerivatives(local, derivs);
    }

    @Override
    public int getDimension()
    {
        return 2;
    }

    /**
     * Measures only the four perimeter edges 0-1, 1-2, 2-3 and 3-0, not the diagonals. Each
     * coordinate is read as x, y, z, so getCoord must return at least three values even for a
     * surface cell. The maximum starts at 0, so the result is never negative.
     */
    static public double getLongestEdgeLength(MiGeometryI geom, MiSurfaceCell cell) {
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
        dx = (coords[1][0] - coords[2][0]);
        dy = (coords[1][1] - coords[2][1]);
        dz = (coords[1][2] - coords[2][2]);
        length = java.lang.Math.sqrt(((dx * dx) + (dy * dy)) + (dz * dz));
        maxLength = java.lang.Math.max(maxLength, length);
        dx = (coords[2][0] - coords[3][0]);
        dy = (coords[2][1] - coords[3][1]);
        dz = (coords[2][2] - coords[3][2]);
        length = java.lang.Math.sqrt(((dx * dx) + (dy * dy)) + (dz * dz));
        maxLength = java.lang.Math.max(maxLength, length);
        dx = (coords[3][0] - coords[0][0]);
        dy = (coords[3][1] - coords[0][1]);
        dz = (coords[3][2] - coords[0][2]);
        length = java.lang.Math.sqrt(((dx * dx) + (dy * dy)) + (dz * dz));
        maxLength = java.lang.Math.max(maxLength, length);
        return maxLength;
    }

    static public void computeShapeFunctions(double[] local, double[] weights)
    {
        double one = 1.000000;
        double oneMinusU = (one - local[0]);
        double oneMinusV = (one - local[1]);
        // These bilinear weights sum to 1 for any (u, v). Node 0 sits at (0,0), node 1 at (1,0),
        // node 2 at (1,1) and node 3 at (0,1). At (0.25, 0.5) the weights are 0.375, 0.125, 0.125,
        // 0.375.
        weights[0] = (oneMinusU * oneMinusV);
        weights[1] = (local[0] * oneMinusV);
        weights[2] = (local[0] * local[1]);
        weights[3] = (oneMinusU * local[1]);
    }

    @Override
    public void evaluateShapeFunctions(double[] local, double[] weights)
    {
        computeShapeFunctions(local, weights);
    }


    static
    {
        // initialize() only sets the flag here, because there is no table to build. INSTANCE is
        // assigned after it.
        initialized = initialize();
        INSTANCE = new MxQuadrangleCellExtract();
    }

        /**
         * Accepts local coordinates strictly inside (-0.00001, 1.00001) on both axes; for example,
         * u = 1.000005 passes while u = 1.00002 fails. shapeFcts is written only when the point is
         * accepted, so on false it keeps whatever the caller stored in it.
         */
        static public boolean isPointInsideCell(MiGeometryI geom, MiSurfaceCell cell, double[] point, double[] shapeFcts)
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
                            computeShapeFunctions(localCoords, shapeFcts);
                            inside = true;
                        }
                    }
                }
            }
            return inside;
        }

    /**
     * Idempotent: a second call returns true without doing anything, since the quadrangle has no
     * case table to build.
     */
    static public boolean initialize() {
        if(initialized) {
            boolean result = initialized;
            return result;
        }
        initialized = true;
        boolean result = true;
        return result;
    }


}
