/*
 * Static helpers for quad-shaped cells on an I-J geometry: fillHexCorners lists the four (i, j)
 * corner pairs of a cell, maxEdgeLength walks the edges between those corners, gatherCoords turns
 * index pairs into a flat xyz array, and centroid averages four such points.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryIj;

public class CellGeometryUtil
{
    public static double maxEdgeLength(final long i, final long j, final MiGeometryIj geometry) {
        final long[] corners = new long[8];
        fillHexCorners(i, j, corners);
        // Lengths are never negative, so starting at 0 is enough; the result is the longest of the
        // four edges.
        double max = 0.0;
        // edges between consecutive corners, each corner stored as an (i, j) pair
        for (int n = 0; n < 6; n += 2) {
            // n takes 0, 2 and 4, giving the edges corner0-corner1, corner1-corner2 and
            // corner2-corner3; for cell (2, 5) the first edge runs from node (2, 5) to node (3,
            // 5).
            final double[] start = geometry.getCoord(corners[n], corners[n + 1]);
            final double[] end = geometry.getCoord(corners[n + 2], corners[n + 3]);
            final double dx = end[0] - start[0];
            final double dy = end[1] - start[1];
            final double dz = end[2] - start[2];
            final double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (length > max) {
                max = length;
            }
        }
        // closing edge from the last corner back to the first
        final double[] last = geometry.getCoord(corners[6], corners[7]);
        final double[] first = geometry.getCoord(corners[0], corners[1]);
        final double dx = first[0] - last[0];
        final double dy = first[1] - last[1];
        final double dz = first[2] - last[2];
        final double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (length > max) {
            max = length;
        }
        return max;
    }
    
    public static void gatherCoords(final long[] indices, final MiGeometryIj geometry, final double[] coords) {
        int n = 0;
        // indices holds (i, j) pairs and each pair produces three doubles, so 8 indices fill 12
        // entries of coords.
        for (int i = 0; i < indices.length; i += 2) {
            final double[] coord = geometry.getCoord(indices[i], indices[i + 1]);
            coords[n++] = coord[0];
            coords[n++] = coord[1];
            coords[n++] = coord[2];
        }
    }
    
    public static void centroid(final double[] coords, final double[] result) {
        result[0] = 0.0;
        result[1] = 0.0;
        result[2] = 0.0;
        // Reads exactly four points, coords[0] to coords[11], whatever the array's length, then
        // divides each sum by 4.
        for (int i = 0; i < 12; i += 3) {
            result[0] += coords[i];
            result[1] += coords[i + 1];
            result[2] += coords[i + 2];
        }
        result[0] /= 4.0;
        result[1] /= 4.0;
        result[2] /= 4.0;
    }
    
    public static void fillHexCorners(final long i, final long j, final long[] corners) {
        corners[0] = i;
        corners[1] = j;
        corners[2] = i + 1L;
        corners[3] = j;
        corners[4] = i + 1L;
        corners[5] = j + 1L;
        corners[6] = i;
        corners[7] = j + 1L;
    }
}
