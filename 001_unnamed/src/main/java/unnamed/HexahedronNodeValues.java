package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;

/**
 * Reads the node values of a hexahedron cell from a scalar data set.
 */
public class HexahedronNodeValues implements CellValueSource {

    /**
     * Node scalar data set of the volume mesh.
     */
    private MiScalardSetI scalarSet;

    /**
     * Node indices of the current cell.
     */
    private long[] nodeIndices;

    /**
     * Topology of the volume mesh.
     */
    private MiHexahedronTopologyExplicitIjk topology;

    /**
     * Get the scalar data set.
     * @return The scalar data set
     */
    @Override
    public MiDataSet getDataSet() {
        return scalarSet;
    }

    /**
     * Fill an array with the data values at the cell index.
     * @param ijkIndex The cell position in the mesh
     * @param values The binded data values.
     */
    @Override
    public void setValues(int[] ijkIndex, double[] values) {
        nodeIndices = topology.getCellNodeIndices(ijkIndex[0], ijkIndex[1], ijkIndex[2], nodeIndices);
        for (int n = 0; n < values.length; n += 1) {
            values[n] = scalarSet.get(nodeIndices[n]);
        }
    }

    /**
     * Constructor
     * @param topology The topology of the mesh
     * @param scalarSet The node scalar data set of the mesh
     */
    public HexahedronNodeValues(MiHexahedronTopologyExplicitIjk topology, MiScalardSetI scalarSet) {
        this.topology = topology;
        this.scalarSet = scalarSet;
        nodeIndices = null;
    }
}
