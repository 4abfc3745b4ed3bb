/*
 * Holds the eight global node indices of one hexahedral cell and derives faces, edges and
 * coordinates from them. loadNodes and loadNodesAt overwrite the nodes array in place from an
 * explicit IJK hexahedron topology, so one instance can be reused cell after cell. Face and edge
 * lookups map local positions through FACE_NODE_INDICES and the inherited opposite-face and edge
 * tables. Geometric queries fetch the coordinates of all eight nodes from a geometry object on
 * each call.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;

public class HexCell extends ByteTables {
    /**
     * Each of the six rows lists four local node positions (0..7) for one face, in the order the
     * face methods copy them out.
     */
    public static final short[][] FACE_NODE_INDICES = {{0, 3, 2, 1}, {4, 5, 6, 7}, {0, 4, 7, 3}, {1, 2, 6, 5}, {0, 1, 5, 4}, {3, 7, 6, 2}};
    public long[] nodes = new long[8];

    public HexCell(long node0, long node1, long node2, long node3, long node4, long node5, long node6, long node7) {
        this.nodes[0] = node0;
        this.nodes[1] = node1;
        this.nodes[2] = node2;
        this.nodes[3] = node3;
        this.nodes[4] = node4;
        this.nodes[5] = node5;
        this.nodes[6] = node6;
        this.nodes[7] = node7;
    }

    public HexCell() {
        this(0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L);
    }

    /**
     * Copies the global indices of this face's four nodes into result, which needs room for at
     * least four entries; a face outside 0..5 throws.
     */
    public long[] fillFaceNodes(int face, long[] result) {
        short[] faceNodes = FACE_NODE_INDICES[face];
        result[0] = this.nodes[faceNodes[0]];
        result[1] = this.nodes[faceNodes[1]];
        result[2] = this.nodes[faceNodes[2]];
        result[3] = this.nodes[faceNodes[3]];
        return result;
    }

    public short[] getFaceIndices(short face) {
        return FACE_NODE_INDICES[face];
    }

    public long getNode(int index) {
        return this.nodes[index];
    }

    /**
     * Compares this cell's face with the opposite face of the other cell, pairing positions 0-0,
     * 1-3, 2-2 and 3-1. If this face reads a,b,c,d, it matches when the other face reads a,d,c,b,
     * which is the same quad traversed the other way from the same first node.
     */
    public boolean sameFace(HexCell other, byte face) {
        short[] faceNodes = FACE_NODE_INDICES[face];
        short otherFace = (short) oppositeFaces[face];
        short[] otherFaceNodes = FACE_NODE_INDICES[otherFace];
        return this.nodes[faceNodes[0]] == other.nodes[otherFaceNodes[0]] && this.nodes[faceNodes[1]] == other.nodes[otherFaceNodes[3]] && this.nodes[faceNodes[2]] == other.nodes[otherFaceNodes[2]] && this.nodes[faceNodes[3]] == other.nodes[otherFaceNodes[1]];
    }

    public void loadNodes(MiHexahedronTopologyExplicitIjk miHexahedronTopologyExplicitIjk, int i, int j, int k) {
        miHexahedronTopologyExplicitIjk.getCellNodeIndices(i, j, k, this.nodes);
    }

    public void loadNodesAt(MiHexahedronTopologyExplicitIjk miHexahedronTopologyExplicitIjk, int[] cell) {
        miHexahedronTopologyExplicitIjk.getCellNodeIndices(cell[0], cell[1], cell[2], this.nodes);
    }

    /**
     * Unlike fillFaceNodes, this returns the nodes of the face opposite to the given one.
     */
    public long[] getFaceNodes(int face, long[] result) {
        short otherFace = (short) oppositeFaces[face];
        short[] faceNodes = FACE_NODE_INDICES[otherFace];
        result[0] = this.nodes[faceNodes[0]];
        result[1] = this.nodes[faceNodes[1]];
        result[2] = this.nodes[faceNodes[2]];
        result[3] = this.nodes[faceNodes[3]];
        return result;
    }

    /**
     * Stores the smaller index first, so an edge gives the same pair whichever end the edge tables
     * list as its start.
     */
    public void getEdgeNodes(int edge, long[] result) {
        long first = this.nodes[edgeStarts[edge]];
        long second = this.nodes[edgeEnds[edge]];
        if (first < second) {
            result[0] = first;
            result[1] = second;
        } else {
            result[0] = second;
            result[1] = first;
        }
    }

    /**
     * Takes the plain mean of the eight node coordinates; for a unit cube from the origin this
     * gives (0.5, 0.5, 0.5).
     */
    public double[] centroid(MiGeometryI miGeometryI) {
        double[] center = new double[]{0, 0, 0};

        for (int node = 0; node < 8; ++node) {
            double[] coord = miGeometryI.getCoord(this.nodes[node]);
            center[0] += coord[0];
            center[1] += coord[1];
            center[2] += coord[2];
        }

        center[0] /= 8.0D;
        center[1] /= 8.0D;
        center[2] /= 8.0D;
        return center;
    }

    /**
     * Fetches all eight coordinates once, then measures the 12 table edges; the result is 0 only
     * when every edge has zero length.
     */
    public double maxEdgeLength(MiGeometryI geometry) {
        double maxLength = 0.0D;
        double[][] coords = new double[8][];

        int index;
        for (index = 0; index < 8; ++index) {
            coords[index] = geometry.getCoord(this.nodes[index]);
        }

        for (index = 0; index < 12; ++index) {
            byte start = edgeStarts[index];
            byte end = edgeEnds[index];
            double dx = coords[start][0] - coords[end][0];
            double dy = coords[start][1] - coords[end][1];
            double dz = coords[start][2] - coords[end][2];
            double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (length > maxLength) {
                maxLength = length;
            }
        }

        return maxLength;
    }

    /**
     * Writes 24 doubles, x, y and z for each node in node order. Scale 1 copies coordinates
     * directly and skips the centroid. Otherwise each node p becomes scale*p + (1-scale)*center,
     * for example x=1, center x=0.5 and scale 0.5 give 0.75.
     */
    public void interpolate(MiGeometryI geometry, double scale, double[] result) {
        if (scale == 1.0D) {
            int offset = 0;

            for (byte node = 0; node < 8; ++node) {
                double[] coord = geometry.getCoord(this.nodes[node]);
                result[offset++] = coord[0];
                result[offset++] = coord[1];
                result[offset++] = coord[2];
            }
        } else {
            double[] center = this.centroid(geometry);
            // The centroid weight is applied once here so the node loop needs only one multiply
            // and one add per component.
            double centerWeight = 1.0D - scale;
            center[0] *= centerWeight;
            center[1] *= centerWeight;
            center[2] *= centerWeight;
            int offset = 0;

            for (byte node = 0; node < 8; ++node) {
                double[] coord = geometry.getCoord(this.nodes[node]);
                result[offset++] = coord[0] * scale + center[0];
                result[offset++] = coord[1] * scale + center[1];
                result[offset++] = coord[2] * scale + center[2];
            }
        }

    }
}
