/*
 * A two-node cell tied to one cell of a volume topology. Its node indices keep the order they were
 * given to the constructor.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;

/**
 * Segment between two nodes of a volume cell.
 */
public class SegmentCell<Cell extends MiVolumeCell> extends VolumeCell<Cell> {

    private long[] nodeIds;

    public SegmentCell(MiVolumeTopologyExplicitI<Cell> topology, long cellId, long nodeId0, long nodeId1) {
        super(topology, cellId);
        nodeIds = new long[] { nodeId0, nodeId1 };
    }

    @Override
    public int getNumNodes() {
        return 2;
    }

    @Override
    public long getNodeIndex(int idx) {
        // idx 0 gives nodeId0 and idx 1 gives nodeId1.
        return nodeIds[idx];
    }
}
