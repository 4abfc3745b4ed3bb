/*
 * Cell filter that accepts exactly the IJK cells the topology does not report as dead, with its
 * time stamp taken from the topology so filter changes follow topology changes.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

public class LiveCellFilter2 implements MiCellFilterIjk
{
    private MiTopologyIjk topology;
    
    @Override
    public boolean acceptCell(final int i, final int j, final int k) {
        return !this.topology.isDead(i, j, k);
    }
    
    public LiveCellFilter2(final MiTopologyIjk topology) {
        this.topology = topology;
    }
    
    @Override
    public long getTimeStamp() {
        return this.topology.getTimeStamp();
    }
}
