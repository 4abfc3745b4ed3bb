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
        scratch.setValue(oppX);
        scratch.tag = ijk;
        int oldCount = blocks.size();
        SegmentRecord rec = blocks.add(scratch);
        // if new segment added, add() consumed scratch record
        int newCount = blocks.size();
        if (newCount > oldCount) {
            this.scratch = new SegmentRecord();
        } else {
            // add() did not use scratch for new storage. 
            if (rec.tag == ijk || rec.getValue() != oppX) {
                blocks.remove2(rec);
            }
        }
    }
}
