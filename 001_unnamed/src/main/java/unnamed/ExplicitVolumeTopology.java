/*
 * Keeps an explicit array of hexahedron cells built from an IJK topology and filled in order
 * through addCell. Dead-cell checks, the timestamp and dead-cell presence are passed on to the IJK
 * topology, with each flat cell id unflattened into i, j, k by the indexer. reset resizes the
 * array for the topology's current dimensions and empties it so it can be refilled.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;

public class ExplicitVolumeTopology extends AbstractCellTopology<HexFaceTables> implements MiVolumeTopologyExplicitI<HexFaceTables>  {
    private MiTopologyIjk topology;
    private HexFaceTables[] cells;
    private IndexConverter indexer;
    private int cellCount;
    private int[] ijkBuffer;
    private long endNodeId;

    public ExplicitVolumeTopology(MiTopologyIjk topology) {
        this.topology = topology;
        this.indexer = new IndexConverter(topology.getNumCellsI(), topology.getNumCellsJ());
        this.ijkBuffer =  null;
        this.endNodeId = 0;
        // Capacity is indexer.cellCount times the K cell count; adding more cells than that throws
        // ArrayIndexOutOfBoundsException.
        this.cells = new HexFaceTables[this.indexer.cellCount*(int)topology.getNumCellsK()];
        this.cellCount = 0;
    }

    @Override
    public boolean isDead(long cell) {
        this.ijkBuffer = indexer.unflatten(cell, ijkBuffer);
        return topology.isDead(ijkBuffer[0], ijkBuffer[1], ijkBuffer[2]);
    }

    public void addCell(HexFaceTables cell) {
        this.cells[cellCount] = cell;
        ++cellCount;
    }

    @Override
    public long getNumCells() {
        return cellCount;
    }

    @Override
    public HexFaceTables getCell(long index) {
        return this.cells[(int)index];
    }

    /**
     * endNodeId holds only what the caller last set here; nothing derives it from the stored
     * cells.
     */
    public void setEndNodeId(long pointsOffset) {
        this.endNodeId = pointsOffset;
    }

    /**
     * Discards all stored cells and reallocates, so getNumCells returns 0 until cells are added
     * again.
     */
    public void reset() {
        this.indexer.setDimensions((int)topology.getNumCellsI(), (int)topology.getNumCellsJ());
        this.cells = new HexFaceTables[this.indexer.cellCount*(int)topology.getNumCellsK()];
        cellCount = 0;
    }

    @Override
    public long getTimeStamp() {
        return this.topology.getTimeStamp();
    }

    @Override
    public long getEndNodeId() {
        return this.endNodeId;
    }

    @Override
    public boolean hasDeadCells() {
        return this.topology.hasDeadCells();
    }

}
