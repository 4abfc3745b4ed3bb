package unnamed;

import com.calnedor.meshvizxlm.extractors.cell.MxTetrahedronCellExtract;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

import java.util.ArrayList;

/**
 * Encapsulates the topology of a tetrahedron cell.
 */
public class TetrahedronCell implements FlaggedVolumeCell {
    /**
     * Facet indices of the topology.
     */
    public static final int facetNodeOrder[][] = {{0, 2, 1}, {0, 1, 3}, {1, 2, 3}, {0, 3, 2}};

    /**
     * Node indices of the cell.
     */
    public long[] nodeIndices = new long[4];

    /**
     * Constructor.
     *
     * @param nodeIndices The node indices of the cell; the first four are copied.
     */
    public TetrahedronCell(final long[] nodeIndices) {
        System.arraycopy(nodeIndices, 0, this.nodeIndices, 0, 4);
    }

    /**
     * Get the number of nodes of the cell.
     * @return The number of nodes that define the cell
     */
    @Override
    public int getNumNodes() {
        return 4;
    }

    /**
     * Encode an array of flags in order on a value used for cell selection on marching cubes computation.
     */
    @Override
    public int countSetFlags(ArrayList<Boolean> flags) {
        byte caseId = 0;
        if (flags.get(0).booleanValue()) {
            caseId = 1;
        }
        if (flags.get(1).booleanValue()) {
            caseId |= 2;
        }
        if (flags.get(2).booleanValue()) {
            caseId |= 4;
        }
        if (flags.get(3).booleanValue()) {
            caseId |= 8;
        }
        if (caseId == 15) {
            caseId = 0;
        }
        return caseId;
    }

    /**
     * Constructor. Copies the given node indices and sets the fourth node index.
     *
     * @param nodeIndices0 The first indices to be copied.
     * @param nextNodeIndex The last node index of the topology.
     */
    public TetrahedronCell(final long[] nodeIndices0, final long nextNodeIndex) {
        System.arraycopy(nodeIndices0, 0, this.nodeIndices, 0, nodeIndices0.length);
        this.nodeIndices[3] = nextNodeIndex;
    }

    /**
     * Get the topology of isosurfaces.
     * @param caseId Case on marching cubes iterator
     * @param dest Array reserved for the result
     * @return Topology array
     */
    @Override
    public int[] getIsosurfTopology(int caseId, int[] dest) {
        return MxTetrahedronCellExtract.getIsosurfTopology(caseId, dest);
    }

    /**
     * Constructor.
     */
    public TetrahedronCell() {
    }

    /**
     * Get the marching case id of the cell from the flags of its nodes.
     * @param flags Booleans of the nodes
     * @param timeStep Offset subtracted from the node indices to index the flags
     * @return Integer index
     */
    @Override
    public int getMarchingCaseId(boolean[] flags, long timeStep) {
        byte caseId = 0;
        if (flags[(int) (nodeIndices[0] - timeStep)]) {
            caseId = 1;
        }
        if (flags[(int) (nodeIndices[1] - timeStep)]) {
            caseId |= 2;
        }
        if (flags[(int) (nodeIndices[2] - timeStep)]) {
            caseId |= 4;
        }
        if (flags[(int) (nodeIndices[3] - timeStep)]) {
            caseId |= 8;
        }
        if (caseId == 15) {
            caseId = 0;
        }
        return caseId;
    }

    /**
     * Decide if a point is inside the cell or not, populating the linear coefficients.
     * @param geometry     The geometry where the nodes are defined.
     * @param pointCoord   The coordinates of the test point.
     * @param coefficients The linear coefficients.
     * @return true if the point is inside the cell.
     */
    @Override
    public boolean isPointInsideCell(MiGeometryI geometry, final double[] pointCoord, double[] coefficients) {
        return MxTetrahedronCellExtract.isPointInsideCell(geometry, this, pointCoord, coefficients);
    }

    /**
     * Compute the center of the cell using the coordinates in the geometry.
     *
     * @param geometry Coordinates of the nodes indexed in the mesh.
     * @return The array of coordinates of the center.
     */
    @Override
    public double[] getCenter(MiGeometryI geometry) {
        return MxTetrahedronCellExtract.getCenter(geometry, this);
    }

    /**
     * Get the number of facets of the cell.
     *
     * @return The number of facets.
     */
    @Override
    public int getNumFacets() {
        return 4;
    }

    /**
     * Compute the center of a facet using the coordinates in the geometry.
     *
     * @param iFacet Index of the facet that wants to get the center
     * @param geometry Coordinates of the nodes indexed in the mesh.
     * @return The array of coordinates of the center.
     */
    @Override
    public double[] getFacetCenter(int iFacet, MiGeometryI geometry) {
        final int[] indices = facetNodeOrder[iFacet];
        double[] result = {0., 0., 0.};
        int nNodes = 3;
        for (int n = 0; n < nNodes; n += 1) {
            double[] point = geometry.getCoord(nodeIndices[indices[n]]);
            result[0] += point[0];
            result[1] += point[1];
            result[2] += point[2];
        }
        result[0] /= nNodes;
        result[1] /= nNodes;
        result[2] /= nNodes;
        return result;
    }

    /**
     * Constructor from the four node indices.
     */
    public TetrahedronCell(long n0, long n1, long n2, long n3) {
        nodeIndices[0] = n0;
        nodeIndices[1] = n1;
        nodeIndices[2] = n2;
        nodeIndices[3] = n3;
    }

    /**
     * Get the length of the longest edge of the cell.
     *
     * @param geometry The geometry where the nodes are defined.
     * @return Longest edge length of the cell.
     */
    @Override
    public double getRelativeSize(MiGeometryI geometry) {
        return MxTetrahedronCellExtract.getLongestEdgeLength(geometry, this);
    }

    /**
     * Get the node index at some position on the cell topology.
     *
     * @param iNode The topology order requested.
     * @return The global node index
     */
    @Override
    public long getNodeIndex(int iNode) {
        return nodeIndices[iNode];
    }

    /**
     * Get the node indices that define a facet.
     * @param iFacet Facet index of the cell.
     * @param indices Array of node indices of the topology.
     * @return Node indices of the facet in the mesh.
     */
    @Override
    public long[] getNodesIndexOfFacet(int iFacet, long[] indices) {
        if (indices == null || indices.length != 3) {
            indices = new long[3];
        }
        indices[0] = nodeIndices[facetNodeOrder[iFacet][0]];
        indices[1] = nodeIndices[facetNodeOrder[iFacet][1]];
        indices[2] = nodeIndices[facetNodeOrder[iFacet][2]];
        return indices;
    }

}
