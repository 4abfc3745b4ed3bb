/*
 * Finds where a world point lies inside a cell and builds the cutting tables used to draw a
 * surface through cells. Each subclass supplies the shape functions and shape derivatives for one
 * cell type. The static Newton searches use them to map a point to parametric coordinates in a
 * volume cell or a flat cell, returning -1 entries when no answer is found.
 * computeVolumeLocalCoords gathers the node coordinates and hands them to findParametricCoords.
 * buildIsosurfTopologies turns a face list into marching cases, and copyIsosurfTopology copies one
 * case into a caller's buffer.
 */
package com.calnedor.meshvizxlm.extractors.cell;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.meshvizxlm.internal.MbMatrix2d;
import com.calnedor.meshvizxlm.internal.MbMatrix3d;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class MxCellExtract {

    /**
     * Newton stops once every parametric coordinate moves by less than this between two
     * iterations.
     */
    private static final double tolerance = 0.001;
    /**
     * Limit on Newton iterations; a search still moving after this many returns -1 coordinates.
     */
    private static final int maxIterations = 10;

    /**
     * Fills one weight per node at parametric point p; the searches multiply these weights by the
     * node coordinates to get the mapped position.
     */
    public abstract void evaluateShapeFunctions(double[] p, double[] shapeFunctions);

    /**
     * The searches read the output as blocks of getNumNodes() values, one block per parametric
     * coordinate: block d holds each node's derivative along coordinate d.
     */
    public abstract void evaluateShapeDerivatives(double[] p, double[] shapeDerivatives);

    /**
     * Sizes the shape buffers and the node loop. The searches use this count rather than the
     * cell's own, so the cell's local node order must match this type's.
     */
    public abstract int getNumNodes();

    /**
     * Number of parametric coordinates, which sets the number of derivative blocks.
     */
    public abstract int getDimension();

    /**
     * The center is the mean of the node coordinates.
     */
    public static double[] getCenter(MiGeometryI geom, MiCell cell) {
        final int numNodes = cell.getNumNodes();
        double[] center = new double[3];
        for (int i = 0; i < numNodes; i++) {
            double[] coord = geom.getCoord(cell.getNodeIndex(i));
            center[0] += coord[0];
            center[1] += coord[1];
            center[2] += coord[2];
        }
        // With no nodes each component is 0/0, which gives NaN.
        center[0] /= numNodes;
        center[1] /= numNodes;
        center[2] /= numNodes;
        return center;
    }

    public static double[] computeVolumeLocalCoords(MxCellExtract extractor, MiGeometryI geom, MiCell cell, double[] point) {

        final int numNodes = extractor.getNumNodes();
        // Flat x, y, z triples in local node order, the layout findParametricCoords reads.
        final double[] coords = new double[numNodes * 3];

        int _count = 0;
        for (int i = 0; i < numNodes; i++) {

            long idx = cell.getNodeIndex(i);

            double[] coord = geom.getCoord(idx);

            coords[_count++] = coord[0];
            coords[_count++] = coord[1];
            coords[_count++] = coord[2];
        }


        return findParametricCoords(extractor, coords, point);
    }

    // Newton iterations solving for the parametric coordinates of pos; -1 when not found
    public static double[] findParametricCoords(MxCellExtract extractor, double[] coords, double[] pos) {

        final int numNodes = extractor.getNumNodes();
        final int dim = extractor.getDimension();

        final double[] shapeFunctions = new double[numNodes];
        // The loop reads blocks at offsets 0, numNodes and 2 * numNodes, so the dimension must be
        // 3.
        final double[] shapeDerivatives = new double[numNodes * dim];

        // The search starts at the middle of the parametric cube. params is the point being
        // evaluated, and currentParams is the previous estimate that each step is added to.
        double[] currentParams = {.5,.5,.5};
        double[] params = {.5,.5,.5};

        double[] res = new double[3];
        double[] jac0 = new double[3];
        double[] jac1 = new double[3];
        double[] jac2 = new double[3];

        boolean success = false;
        int numIterations = 0;

        while (!success && numIterations < maxIterations) {

            extractor.evaluateShapeFunctions(params, shapeFunctions);
            extractor.evaluateShapeDerivatives(params, shapeDerivatives);

            Arrays.fill(res, 0);
            Arrays.fill(jac0, 0);
            Arrays.fill(jac1, 0);
            Arrays.fill(jac2, 0);

            int index = 0;

            // res becomes the position mapped from params, and jacK becomes its derivative along
            // parametric coordinate K.
            for (int i = 0; i < numNodes; i++) {

                double nodeX = coords[index++];
                double nodeY = coords[index++];
                double nodeZ = coords[index++];

                res[0] += nodeX * shapeFunctions[i];
                res[1] += nodeY * shapeFunctions[i];
                res[2] += nodeZ * shapeFunctions[i];

                jac0[0] += nodeX * shapeDerivatives[i];
                jac0[1] += nodeY * shapeDerivatives[i];
                jac0[2] += nodeZ * shapeDerivatives[i];

                jac1[0] += nodeX * shapeDerivatives[i + numNodes];
                jac1[1] += nodeY * shapeDerivatives[i + numNodes];
                jac1[2] += nodeZ * shapeDerivatives[i + numNodes];

                jac2[0] += nodeX * shapeDerivatives[i + (2 * numNodes)];
                jac2[1] += nodeY * shapeDerivatives[i + (2 * numNodes)];
                jac2[2] += nodeZ * shapeDerivatives[i + (2 * numNodes)];
            }

            // Turns the mapped position into the residual the step must cancel.
            res[0] -= pos[0];
            res[1] -= pos[1];
            res[2] -= pos[2];

            // Determinant with rows jac0, jac1, jac2. The steps below use Cramer's rule on d0 jac0
            // + d1 jac1 + d2 jac2 = -res, with each step replacing one row by res.
            double detJ = MbMatrix3d.getDeterminant(jac0[0], jac0[1], jac0[2],
                                                    jac1[0], jac1[1], jac1[2],
                                                    jac2[0], jac2[1], jac2[2]);

            // Only an exact zero is caught here. success is set just to leave the loop, and the
            // result is all -1.
            if (detJ == 0) {
                params[0] = params[1] = params[2] = -1;
                success = true;
                continue;
            }

            // Compute x, change in x (dx) is - (inverse Jacobian)(res)

            double dx = - MbMatrix3d.getDeterminant(res[0], res[1], res[2],
                                                    jac1[0], jac1[1], jac1[2],
                                                    jac2[0], jac2[1], jac2[2]);

            params[0] = currentParams[0] + dx / detJ;

            dx = - MbMatrix3d.getDeterminant(jac0[0], jac0[1], jac0[2],
                                             res[0], res[1], res[2],
                                             jac2[0], jac2[1], jac2[2]);

            params[1] = currentParams[1] + dx / detJ;

            dx = - MbMatrix3d.getDeterminant(jac0[0], jac0[1], jac0[2],
                                             jac1[0], jac1[1], jac1[2],
                                             res[0], res[1], res[2]);

            params[2] = currentParams[2] + dx / detJ;

            // Example: for a cell whose mapping is affine, the first step lands on the answer and
            // the second step moves by 0, so success comes on the second iteration.
            if ((Math.abs(params[0] - currentParams[0]) < tolerance)
                    && (Math.abs(params[1] - currentParams[1]) < tolerance)
                    && (Math.abs(params[2] - currentParams[2]) < tolerance)) success = true;
            else {
                // Not converged, so the new estimate becomes the base of the next step.
                currentParams[0] = params[0];
                currentParams[1] = params[1];
                currentParams[2] = params[2];
            }

            ++numIterations;
        }

        // After ten iterations without settling, the point is reported as not found.
        if (!success) {
            params[0] = params[1] = params[2] = -1;
        }

        return params;
    }

    // Same Newton iterations for a 2D cell, projected on the plane facing its normal the most
    public static double[] computeSurfaceLocalCoords(MxCellExtract extractor, MiGeometryI geom, MiCell cell, double[] pos) {

        final int numNodes = extractor.getNumNodes();
        final int dim = extractor.getDimension();

        final double[][] coords = new double[numNodes][];

        for (int i = 0; i < numNodes; i++) {

            long idx = cell.getNodeIndex(i);

            coords[i] = geom.getCoord(idx);
        }

        final double[] shapeFunctions = new double[numNodes];
        final double[] shapeDerivatives = new double[numNodes * dim];

        // Needs at least four nodes: u and v are the diagonals 0-2 and 1-3, and their cross
        // product is the cell normal.
        SbVec3d u = new SbVec3d(coords[2][0] - coords[0][0],
                                coords[2][1] - coords[0][1],
                                coords[2][2] - coords[0][2]);

        SbVec3d v = new SbVec3d(coords[3][0] - coords[1][0],
                                coords[3][1] - coords[1][1],
                                coords[3][2] - coords[1][2]);

        SbVec3d n = u.cross(v);
        n.normalize();

        SbVec3d w = new SbVec3d(pos[0] - coords[0][0],
                                pos[1] - coords[0][1],
                                pos[2] - coords[0][2]);

        n.dot(w);

        int[] indices = new int[2];
        double x, y, z;

        // Drops the axis with the largest normal component, so the cell is solved in the
        // coordinate plane where its projection is largest. Trace: n = (0, 0, 1) fails x > y,
        // passes z > y, and keeps x and y.
        x = Math.abs(n.getX());
        y = Math.abs(n.getY());
        z = Math.abs(n.getZ());

        if (x > y)
        if (z > x)      {indices[0]=0; indices[1]=1;}
        else            {indices[0]=1; indices[1]=2;}
        else
        if (z > y)      {indices[0]=0; indices[1]=1;}
        else            {indices[0]=0; indices[1]=2;}

        // The third entry stays 0 so that shape functions taking three coordinates can be called;
        // only the first two are solved.
        double[] params = {0.5, 0.5, 0};
        final double[] currentParams = {.5,.5};

        double[] res = new double[2];
        double[] jac0 = new double[2];
        double[] jac1 = new double[2];


        boolean success = false;
        int numIterations = 0;

        while (!success && numIterations < maxIterations) {

            extractor.evaluateShapeFunctions(params, shapeFunctions);
            extractor.evaluateShapeDerivatives(params, shapeDerivatives);

            Arrays.fill(res, 0);
            Arrays.fill(jac0, 0);
            Arrays.fill(jac1, 0);

            // Same sums as the volume search, using the two kept coordinates and the first two
            // derivative blocks.
            for (int i = 0; i < numNodes; i++) {

                x = coords[i][indices[0]];
                y = coords[i][indices[1]];

                res[0] += x * shapeFunctions[i];
                res[1] += y * shapeFunctions[i];

                jac0[0] += x * shapeDerivatives[i];
                jac0[1] += y * shapeDerivatives[i];

                jac1[0] += x * shapeDerivatives[i + numNodes];
                jac1[1] += y * shapeDerivatives[i + numNodes];
            }

            res[0] -= pos[indices[0]];
            res[1] -= pos[indices[1]];

            // As in 3D, an exact zero stops the search with all three entries set to -1. The steps
            // below are Cramer's rule on d0 jac0 + d1 jac1 = -res.
            double detJ = MbMatrix2d.getDeterminant(jac0[0], jac0[1],
                                                    jac1[0], jac1[1]);
            if (detJ == 0) {
                params[0] = params[1] = params[2] = -1;
                success = true;
                continue;
            }

            // Compute x, change in x (dx) is - (inverse Jacobian)(res)

            double dx = - MbMatrix2d.getDeterminant(res[0],res[1],
                                                    jac1[0], jac1[1]);

            params[0] = currentParams[0] + dx / detJ;

            dx = - MbMatrix2d.getDeterminant(jac0[0], jac0[1],
                                             res[0], res[1]);

            params[1] = currentParams[1] + dx / detJ;

            if ((Math.abs(params[0] - currentParams[0]) < tolerance)
                    && (Math.abs(params[1] - currentParams[1]) < tolerance)) success = true;
            else {
                currentParams[0] = params[0];
                currentParams[1] = params[1];
            }

            ++numIterations;
        }

        // On failure the third entry keeps its 0.
        if (!success) {
            params[0] = -1;
            params[1] = -1;
        }

        return params;
    }

    /**
     * Marching cases of a cell given by its faces, each a loop of local nodes turning the same
     * way seen from outside. A case lists its polygons, separated by -1; a polygon lists the cut
     * edges as node pairs, turning so that its normal points towards the nodes set in the case.
     * On a face, each run of set nodes is cut off alone, so two cells sharing a face cut it alike.
     */
    static int[][] buildIsosurfTopologies(int numNodes, int[][] faces) {
        // One entry per subset of set nodes, with bit i of the case index standing for node i, so
        // numNodes must stay below 31.
        int[][] topologies = new int[1 << numNodes][];
        // Edge keys are a * numNodes + b, giving one slot per ordered node pair.
        int[] next = new int[numNodes * numNodes];
        for (int caseId = 0; caseId < topologies.length; caseId++) {
            // An edge is keyed set node first; next links it to the following edge of its polygon.
            Arrays.fill(next, -1);
            for (int[] face : faces) {
                int n = face.length;
                for (int k = 0; k < n; k++) {
                    int a = face[k];
                    int b = face[(k + 1) % n];
                    // Each edge that leaves a run of set nodes going forward is cut. Walking back
                    // to the run's first node m finds the cut edge at the run's other end, face[m]
                    // to face[m-1], which is the next edge of the same polygon. The walk ends
                    // because b is unset.
                    if (isSet(caseId, a) && !isSet(caseId, b)) {
                        int m = k;
                        while (isSet(caseId, face[(m + n - 1) % n])) {
                            m = (m + n - 1) % n;
                        }
                        next[a * numNodes + b] = face[m] * numNodes + face[(m + n - 1) % n];
                    }
                }
            }
            List<Integer> faceNodes = new ArrayList<>();
            // Keys are scanned in order, and each chain is followed until it reaches an edge
            // already cleared. Each closed loop is therefore emitted once, with -1 between loops.
            for (int first = 0; first < next.length; first++) {
                if (next[first] == -1) {
                    continue;
                }
                if (!faceNodes.isEmpty()) {
                    faceNodes.add(-1);
                }
                for (int edge = first; next[edge] != -1; ) {
                    int a = edge / numNodes;
                    int b = edge % numNodes;
                    // Sorting each pair makes the edge read the same from both of its faces.
                    faceNodes.add(Math.min(a, b));
                    faceNodes.add(Math.max(a, b));
                    int following = next[edge];
                    next[edge] = -1;
                    edge = following;
                }
            }
            // Example: with faces {0,1,4}, {1,2,4}, {2,3,4}, {3,0,4} and only node 4 set (case
            // 16), the links run (4,0), (4,1), (4,2), (4,3), back to (4,0), giving
            // 0,4,1,4,2,4,3,4. A case with no node set, or with all nodes set, gets an empty
            // array.
            topologies[caseId] = faceNodes.stream().mapToInt(Integer::intValue).toArray();
        }
        return topologies;
    }

    private static boolean isSet(int caseId, int node) {
        // True when bit node of caseId is 1.
        return (caseId & (1 << node)) != 0;
    }

    /**
     * Copies the case into topology, grown when too short, and ends it with two -1 markers.
     */
    static int[] copyIsosurfTopology(int[] faceNodes, int[] topology) {
        int count = faceNodes.length;
        // A buffer holding at least count + 2 entries is reused, and entries past the two markers
        // keep their old values. An 8-entry case needs a buffer of 10.
        if ((topology == null) || (topology.length < (count + 2))) {
            topology = new int[count + 2];
        }
        System.arraycopy(faceNodes, 0, topology, 0, count);
        topology[count] = -1;
        topology[count + 1] = -1;
        return topology;
    }

    /**
     * Each edge is seen twice, once from each of its faces.
     */
    static double getLongestEdgeLength(MiGeometryI geom, MiCell cell, int[][] faces) {
        // Stays 0 when there are no faces.
        double maxLength = 0;
        for (int[] face : faces) {
            for (int k = 0; k < face.length; k++) {
                double[] p = geom.getCoord(cell.getNodeIndex(face[k]));
                double[] q = geom.getCoord(cell.getNodeIndex(face[(k + 1) % face.length]));
                double dx = p[0] - q[0];
                double dy = p[1] - q[1];
                double dz = p[2] - q[2];
                maxLength = Math.max(maxLength, Math.sqrt(dx * dx + dy * dy + dz * dz));
            }
        }
        return maxLength;
    }

}
