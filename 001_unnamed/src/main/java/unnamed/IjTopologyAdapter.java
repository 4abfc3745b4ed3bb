package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;

public class IjTopologyAdapter extends SurfaceTopologyView<MiSurfaceCell> {

    public IjTopologyAdapter(MiTopologyIj topology_) {
        super( new IjSurfaceTopology( topology_ ) );
    }

    @Override
    public long getInputCellIdI(long cellId) {
        return ((IjSurfaceTopology)topology).getIndexer().remainder( cellId );
    }

    @Override
    public long getInputCellIdJ(long cellId) {
        return ((IjSurfaceTopology)topology).getIndexer().divide( cellId );
    }

    public void updateTimeStamp() {
        ((IjSurfaceTopology)topology).refreshDimensions();
    }
    
    
}
