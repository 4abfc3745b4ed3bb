package unnamed;

import com.calnedor.meshvizxlm.mesh.CellStorageLayout;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;

/**
 * Hexahedron coordinates that also keeps a copy of the loaded coordinates
 * arranged according to the cell storage layout.
 */
public class HexahedronCoordCache extends HexahedronCoords {

    /**
     * Loads the coordinates of a hexahedron.
     */
    @Override
    public void loadCellAt(MiGeometryHexahedronIjk geometry, int[] position) {
        super.loadCellAt(geometry, position);
        loadCoords(geometry);
    }

    /**
     * Arranges the loaded coordinates according to the cell storage layout
     * of the geometry.
     */
    private void loadCoords(MiGeometryHexahedronIjk geometry) {
        if(geometry.getCellStorageLayout() ==  CellStorageLayout.K_MIN_FIRST) {
            orderedCoords = coords;
        } else {
            int l = 0;
            for(int i = 0; i < 8; ++i) {
                int j = vertexOrder[i] * 3;
                orderedCoords[l++] = coords[j++];
                orderedCoords[l++] = coords[j++];
                orderedCoords[l++] = coords[j];
            }
        }
    }

    /**
     * Returns true if the coordinates contains the location.
     */
    public boolean containsPoint(double[] coords, double[] uvw) {
        return HexInterpolator.interpolateCoord(coords, orderedCoords, uvw);
    }

    /**
     * Loads the coordinates of the cell (i, j, k).
     */
    @Override
    public void loadCell(MiGeometryHexahedronIjk geometry, int i, int j, int k) {
        super.loadCell(geometry,i,j,k);
        loadCoords(geometry);
    }

    private double[] orderedCoords = new double[24];
}
