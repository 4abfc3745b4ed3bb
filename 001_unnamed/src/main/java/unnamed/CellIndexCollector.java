package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;

/**
 * Collect unique segments. 
 */
public class CellIndexCollector<Cell extends MiVolumeCell> extends VolumeMeshBase<Cell> {
    public CellIndexCollector(MiVolumeTopologyExplicitI<Cell> volTopoIn) {
        super(volTopoIn);
    }

    /**
     * Add a segment if it does not already exist.
     */
    @Override
    public void addSegment(long endX, long endY, long oppX, int ijk) {
        scratch.setNodes(endX, endY);
        scratch.setEndNode(oppX);
        scratch.segment = ijk;
        int oldCount = blocks.count();
        SegmentRecord rec = blocks.intern(scratch);
        // if new segment added, intern() consumed scratch record
        int newCount = blocks.count();
        if (newCount > oldCount) {
            this.scratch = new SegmentRecord();
        } else {
            // intern() did not use scratch for new storage. 
            if (rec.segment == ijk || rec.getEndNode() != oppX) {
                blocks.release(rec);
            }
        }
    }
}
