/*
 * Holds the eight corner coordinates of one hexahedron cell and reads its vertices, edges and
 * faces through static tables chosen for the mesh's cell storage layout. setVertexOrder and
 * setFaceTable must run before any method that reads vertexOrder or faceTable, otherwise those
 * methods throw NullPointerException. The tables are static, so every instance shares them and a
 * layout change affects all cells at once. loadCell or loadCellAt fills the coordinates, which are
 * then queried for the center, edge lengths, face coordinates or face matching.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.CellStorageLayout;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;

public class HexahedronCoords extends ByteTables {
    /**
     * Coordinates of the 8 hexahedron vertices, stored as x, y, z per vertex
     */
    public double[] coords = new double[8*3];

    /**
     * Returns coordinates of the face that oppositeFaces maps the specified face to
     * @param face Face index
     * @param out buffer of size double[4*3] to fill in
     */
    public void getOppositeFaceCoords(byte face, double[] out) {
        byte f = oppositeFaces[face];
        byte[] vertices = faceTable[f]; //get vertex
        for (int i = 0, j=0; i < 4; i++) { //build coords
            int off = vertices[i]*3;
            out[j++] = coords[off];
            out[j++] = coords[off+1];
            out[j++] = coords[off+2];
        }
    }

    /**
     * returns coords of vertex at specified position
     * @param i Index of vertex to get coords
     * @param p Point to fill
     */
    public void getVertex(int i, Point3d p) {
        // The index passes through vertexOrder before addressing coords, e.g. vertex 1 reads
        // coords[3..5] under K_MIN_FIRST but coords[0..2] under I_MAX_FIRST.
        int v = vertexOrder[i];
        int o = v*3;
        p.set(coords[o++], coords[o++], coords[o]);
    }

    public static byte[] vertexOrder = null;

    /**
     * Compares this cell's face with the opposite face of other, requiring exact coordinate
     * equality, and returns false at the first mismatch. Vertices pair 0 with 0, 1 with 3, 2 with
     * 2 and 3 with 1, so the other face is read in reverse order.
     */
    public boolean isSameFace(HexahedronCoords other, byte face){
        byte[] cv = faceTable[face];
        byte f = oppositeFaces[face];
        byte[] ov = faceTable[f];

        int i = cv[0]*3;
        int j = ov[0]*3;
        if (coords[i] != other.coords[j] || coords[i+1] != other.coords[j+1] || coords[i+2] != other.coords[j+2])
            return false;

        i = cv[1]*3;
        j = ov[3]*3;
        if (coords[i] != other.coords[j] || coords[i+1] != other.coords[j+1] || coords[i+2] != other.coords[j+2])
            return false;

        i = cv[2]*3;
        j = ov[2]*3;
        if (coords[i] != other.coords[j] || coords[i+1] != other.coords[j+1] || coords[i+2] != other.coords[j+2])
            return false;

        i = cv[3]*3;
        j = ov[1]*3;
        if (coords[i] != other.coords[j] || coords[i+1] != other.coords[j+1] || coords[i+2] != other.coords[j+2])
            return false;

        return true;
    }

    public void loadCell(MiGeometryHexahedronIjk geometry, int i, int j, int k) {
        geometry.getCellCoords(i, j, k, coords);
    }

    public byte[] getFaceVertices(byte contour) {
        return faceTable[contour];
    }

    public double[] getCoords() {
        return coords;
    }

    /**
     * Plain average of the eight corners, returned in a new array on each call.
     */
    public double[] getCenter() {
        double[] coord = {0,0,0};

        for(int c = 0; c < coords.length;) {
            coord[0]+=coords[c++];
            coord[1]+=coords[c++];
            coord[2]+=coords[c++];
        }
        coord[0]/=8;
        coord[1]/=8;
        coord[2]/=8;
        return coord;
    }

    public void getFaceCoords(byte face, double[] buffer) {
        byte[] vertices = faceTable[face]; //get vertex
        for (int i = 0, j=0; i < 4; i++) { //build coords
            int off = vertices[i]*3;
            buffer[j++] = coords[off];
            buffer[j++] = coords[off+1];
            buffer[j++] = coords[off+2];
        }
    }

    /**
     * Each coordinate becomes x*scale + center*(1-scale), e.g. with center x 2 and scale 0.5, x 4
     * becomes 2 + 1 = 3; scale 1 leaves the cell unchanged.
     */
    public void scale(double scale) {
        double[] c = getCenter();
        double scale2 = 1.0-scale;
        c[0]*=scale2;
        c[1]*=scale2;
        c[2]*=scale2;

        // i is advanced twice inside the body and once by the loop, so each pass handles one x, y,
        // z triple.
        for(int i = 0; i < coords.length; ++i) {
            coords[i] = coords[i]*scale+c[0];
            coords[++i] = coords[i]*scale+c[1];
            coords[++i] = coords[i]*scale+c[2];
        }
    }

    /**
     * Edge endpoints come from edgeStarts and edgeEnds and are then mapped through vertexOrder
     * into storage indices.
     */
    public void getEdgeVertices(int edge, Point3d v1, Point3d v2) {
        byte a = edgeStarts[edge];
        byte b = edgeEnds[edge];
        a = vertexOrder[a];
        b = vertexOrder[b];
        int c = a*3;
        v1.set(coords[c++], coords[c++], coords[c]);
        c = b*3;
        v2.set(coords[c++], coords[c++], coords[c]);
    }

    /**
     * A layout not listed leaves the previous order in place, which is null if none was set.
     */
    public static void setVertexOrder(CellStorageLayout layout) {
        switch (layout) {
            case I_MAX_FIRST: vertexOrder = new byte[]{4,0,1,5,7,3,2,6};break;
            case I_MIN_FIRST: vertexOrder = new byte[]{0,4,5,1,3,7,6,2};break;
            case J_MAX_FIRST: vertexOrder = new byte[]{4,7,3,0, 5,6,2,1};break;
            case J_MIN_FIRST: vertexOrder = new byte[]{0,3,7,4, 1,2,6,5};break;
            case K_MAX_FIRST: vertexOrder = new byte[]{4,5,6,7, 0,1,2,3};break;
            case K_MIN_FIRST: vertexOrder = new byte[]{0,1,2,3, 4,5,6,7};break;
            default: break;
        }
    }

    public void loadCellAt(MiGeometryHexahedronIjk geometry, int[] ijk) {
        geometry.getCellCoords(ijk[0], ijk[1], ijk[2], coords);

    }

    /** Vertex indices of each of the six faces for the current cell storage layout. */
    public static byte[][] faceTable = null;

    /**
     * Face entries are used directly as storage vertex indices by getFaceCoords and isSameFace,
     * without passing through vertexOrder; a layout not listed leaves the previous table in place.
     */
    public static void setFaceTable(CellStorageLayout layout) {
        switch (layout) {
            case I_MAX_FIRST: faceTable = new byte[][]{{4,5,1,0},{7,3,2,6},{4,7,6,5},{0,1,2,3},{4,0,3,7},{5,6,2,1}};break;
            case I_MIN_FIRST: faceTable = new byte[][]{{0,1,5,4},{3,7,6,2},{0,3,2,1},{4,5,6,7},{0,4,7,3},{1,2,6,5}};break;
            case J_MAX_FIRST: faceTable = new byte[][]{{4,0,3,7},{5,6,2,1},{4,5,1,0},{7,3,2,6},{4,7,6,5},{0,1,2,3}};break;
            case J_MIN_FIRST: faceTable = new byte[][]{{0,4,7,3},{1,2,6,5},{0,1,5,4},{3,7,6,2},{0,3,2,1},{4,5,6,7}};break;
            case K_MAX_FIRST: faceTable = new byte[][]{{4,7,6,5},{0,1,2,3},{4,0,3,7},{5,6,2,1},{4,5,1,0},{7,3,2,6}};break;
            case K_MIN_FIRST: faceTable = new byte[][]{{0,3,2,1},{4,5,6,7},{0,4,7,3},{1,2,6,5},{0,1,5,4},{3,7,6,2}};break;
            default: break;
        }
    }


    /**
     * Edges are looked up through vertexOrder as in getEdgeVertices; the result is 0 when all
     * corners coincide.
     */
    public double getMaxEdgeLength() {
        double max = 0;
        for(int i = 0; i < 12; ++i) {
            int c = vertexOrder[edgeStarts[i]]*3;
            int e = vertexOrder[edgeEnds[i]]*3;

            double dx = coords[c]-coords[e];
            double dy = coords[c+1]-coords[e+1];
            double dz = coords[c+2]-coords[e+2];
            double v = Math.sqrt(dx*dx+dy*dy+dz*dz);
            if (v > max)
                max = v;
        }
        return max;
    }
}
