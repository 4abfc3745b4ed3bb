package unnamed;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;

/**
 * Collects the edges of surface cells as line segments over a volume mesh topology.
 */
public abstract class VolumeMeshBase<Cell extends MiVolumeCell> extends LineTopologyBase {

    private MiVolumeTopologyExplicitI<Cell> topology;
    public SegmentRecord scratch;

    public VolumeMeshBase(MiVolumeTopologyExplicitI<Cell> topology) {
        this.topology = topology;
    }

    public void reset(long capacity) {
        clearState();

        blocks = new PrimeHashSet<>(capacity);
        scratch = new SegmentRecord();
    }

    /**
     * Flush all local segments blocks to output surface topology.
     */
    public void flushSegments() {
        for (SegmentRecord record : blocks) {
            long cellId = record.getValue();
            long nodeId2 = record.getHighNodeId();
            endNodeId = Math.max(endNodeId, nodeId2 + 1);
            LineCell segment = new SegmentCell<>(topology,
                    cellId,
                    record.getNodeId(0),
                    record.getNodeId(1));
            cells.add(segment);
        }
    }

    /**
     * Adds each edge of the surface cell as a segment of the given cell.
     */
    public void addCellEdges(MiSurfaceCell tables, long cellId, int min_gap_len) {
        int numNodes = tables.getNumNodes();
        for (int i = 0; i < numNodes; i++) {
            long id1 = tables.getNodeIndex(i);
            long id2 = tables.getNodeIndex((i + 1) % numNodes);
            addSegment(id1, id2, cellId, min_gap_len);
        }
    }

    public abstract void addSegment(long nodeId1, long nodeId2, long cellId, int minGapLen);

    public void clearState() {
        cells.clear();
        endNodeId = 0;
        timeStamp = MxTimeStamp.getTimeStamp();
    }

    public PrimeHashSet<SegmentRecord> blocks;
}
