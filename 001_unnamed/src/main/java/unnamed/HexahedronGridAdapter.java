/*
 * Forwards size, dead-cell and timestamp queries to the wrapped explicit hexahedron topology and
 * reports node ids starting at 0.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;

/**
 * Adapts an explicit IJK hexahedron topology; each requested cell is returned
 * through a single reused cell object filled with the cell's eight node indices.
 */
public class HexahedronGridAdapter implements BoundaryTopology {
    private MiHexahedronTopologyExplicitIjk topology;
    private HexFaceTables cell;
    /**
     * Buffer passed back to getCellNodeIndices on each call; it is null until the first call.
     */
    private long[] nodeIndices;

    public HexahedronGridAdapter(MiHexahedronTopologyExplicitIjk topology) {
        this.topology = topology;
        cell = new HexFaceTables();
        nodeIndices = null;
    }

    @Override
    public long getBeginNodeId() {
        return 0L;
    }

    @Override
    public long getEndNodeId() {
        return topology.getEndNodeId();
    }

    @Override
    public boolean hasDeadCells() {
        return topology.hasDeadCells();
    }

    @Override
    public long getTimeStamp() {
        return topology.getTimeStamp();
    }

    @Override
    public int getNumCellsI() {
        return topology.getNumCellsI();
    }

    @Override
    public int getNumCellsJ() {
        return topology.getNumCellsJ();
    }

    @Override
    public int getNumCellsK() {
        return topology.getNumCellsK();
    }

    @Override
    public boolean isDead(int i, int j, int k) {
        return topology.isDead(i, j, k);
    }

    @Override
    public MiVolumeCell getCellIjk(int i, int j, int k) {
        // Every call refills and returns the same cell object, so a caller holding an earlier
        // result sees it change; copy what is needed before asking for the next cell.
        nodeIndices = topology.getCellNodeIndices(i, j, k, nodeIndices);
        cell.setNodes(
                nodeIndices[0], nodeIndices[1], nodeIndices[2], nodeIndices[3],
                nodeIndices[4], nodeIndices[5], nodeIndices[6], nodeIndices[7]);
        return cell;
    }

    /**
     * Node ids are printed as plain decimal numbers.
     */
    public String formatNodeId(long nodeId) {
        return String.valueOf(nodeId);
    }
}
