package unnamed;

import com.calnedor.meshvizxlm.extractors.cell.MxCellExtract;
import com.calnedor.meshvizxlm.extractors.cell.MxHexahedronCellExtract;

/**
 * Point location in a trilinear hexahedron given by its 8 corners (24 doubles, x,y,z per corner).
 */
public final class HexInterpolator {

    /**
     * Returns true if the point lies in the hexahedron; the 8 node weights of the point are then
     * written into weights.
     */
    public static boolean interpolateCoord(double[] point, double[] cornerCoords, double[] weights) {
        return MxHexahedronCellExtract.isLocalPointInside(MxCellExtract.findParametricCoords(MxHexahedronCellExtract.INSTANCE, cornerCoords, point), weights);
    }
}
