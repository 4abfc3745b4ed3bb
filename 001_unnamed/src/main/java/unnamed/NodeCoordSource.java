/*
 * Supplies the coordinates of one node of a cell, chosen by its local index within that cell.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiCell;

public interface NodeCoordSource {
    double[] nodeCoord(MiCell cell, int localNodeIndex);
}
