package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

/**
 * IJK topology giving access to its node id range and its cells.
 * 
 */
public interface BoundaryTopology extends MiTopologyIjk {
    public long getBeginNodeId();

    public long getEndNodeId();

    public MiVolumeCell getCellIjk(int i, int j, int k);

}
