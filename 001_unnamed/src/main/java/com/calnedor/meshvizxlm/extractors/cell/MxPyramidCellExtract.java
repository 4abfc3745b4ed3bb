package com.calnedor.meshvizxlm.extractors.cell;

import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

/**
 * Pyramid: nodes 0 to 3 turn round the base, node 4 is the apex. The cell is searched as two
 * half pyramids split along the base diagonal 0-2.
 */
public abstract class MxPyramidCellExtract extends MxCellExtract {

    /**
     * Faces as node loops turning the same way seen from outside.
     */
    private static final int[][] FACES = {
        {0, 3, 2, 1}, {0, 1, 4}, {1, 2, 4}, {2, 3, 4}, {3, 0, 4}
    };

    private static final int[][] HALVES = {
        {0, 1, 2, 4}, {0, 2, 3, 4}
    };

    public static int[][] topologyTable = buildIsosurfTopologies(5, FACES);

    static public int[] getIsosurfTopology(int caseIndex, int[] topology) {
        return copyIsosurfTopology(topologyTable[caseIndex], topology);
    }

    static public double getLongestEdgeLength(MiGeometryI geom, MiVolumeCell cell)
    {
        return getLongestEdgeLength(geom, cell, FACES);
    }

    /**
     * The weights are those of the half pyramid holding the point; the node it lacks weighs 0.
     */
    static public boolean isPointInsideCell(MiGeometryI geom, MiVolumeCell cell, double[] point, double[] shapeFcts)
    {
        MxHalfPyramidCell half = new MxHalfPyramidCell();
        double[] halfFcts = new double[4];
        for (int[] nodes : HALVES) {
            half.setNodeIds(cell.getNodeIndex(nodes[0]), cell.getNodeIndex(nodes[1]), cell.getNodeIndex(nodes[2]), cell.getNodeIndex(nodes[3]));
            if (half.isPointInsideCell(geom, point, halfFcts)) {
                for (int i = 0; i < 5; i++) {
                    shapeFcts[i] = 0;
                }
                for (int i = 0; i < 4; i++) {
                    shapeFcts[nodes[i]] = halfFcts[i];
                }
                return true;
            }
        }
        return false;
    }
}
