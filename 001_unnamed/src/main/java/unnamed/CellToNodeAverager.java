/*
 * Turns the per-cell values of an IJK hexahedron mesh into per-node values. It adds each live
 * cell's value into every one of its nodes and counts the contributions, then divides each sum by
 * its count. The result holds one value for each node id below getEndNodeId.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;

/**
 * Per-node values of a hexahedron mesh, each the mean of the per-cell values of the live cells sharing the node.
 */
public final class CellToNodeAverager {

    public static <T extends MiHexahedronTopologyExplicitIjk, G extends MiGeometryI> MiScalardSetI averageToNodes(
            MiVolumeMeshHexahedronIjk<T, G> mesh, MiScalardSetIjk cellData) {
        T topology = mesh.getTopology();
        ScalarDataSet3 result = new ScalarDataSet3(cellData.getName(), DataBinding.PER_NODE, topology.getEndNodeId());
        // Node ids are cast to int to index this array, so every node id must fit in an int.
        int[] counts = new int[(int) topology.getEndNodeId()];
        boolean dead = topology.hasDeadCells();
        // Passed back into getCellNodeIndices for each cell and replaced by the array it returns.
        long[] nodes = null;
        for (int k = 0; k < topology.getNumCellsK(); k++) {
            for (int j = 0; j < topology.getNumCellsJ(); j++) {
                for (int i = 0; i < topology.getNumCellsI(); i++) {
                    // Dead cells add nothing, so a node used only by dead cells gets a count of 0.
                    if (dead && topology.isDead(i, j, k)) {
                        continue;
                    }
                    double value = cellData.get(i, j, k);
                    nodes = topology.getCellNodeIndices(i, j, k, nodes);
                    for (long node : nodes) {
                        result.values[(int) node] += value;
                        counts[(int) node]++;
                    }
                }
            }
        }
        for (int n = 0; n < counts.length; n++) {
            // A count of 1 needs no division, and a node with count 0 keeps its starting value.
            // Example: a node shared by cells with values 2 and 4 holds 6 with count 2, which
            // gives 3.
            if (counts[n] > 1) {
                result.values[n] /= counts[n];
            }
        }
        return result;
    }
}
