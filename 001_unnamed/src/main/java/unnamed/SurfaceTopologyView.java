/*
 * Exposes a surface topology through the extracted-surface topology interface, passing the node id
 * range straight through and wrapping each requested cell in one reused PolygonSurfaceCell.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

/**
 * Interfaces MiSurfaceTopology to the MeX wrapper interfaces.
 */
public class SurfaceTopologyView<Cell extends MiSurfaceCell>
    extends TopologyAdapter
    implements MeXSurfaceTopologyExplicitI<MeXSurfaceCell> {

    public MiSurfaceTopologyExplicitI<Cell> topology;
    private PolygonSurfaceCell cell;

    public SurfaceTopologyView(MiSurfaceTopologyExplicitI<Cell> topology) {
        super(topology);
        this.topology= topology;
        this.cell= new PolygonSurfaceCell();
    }

    @Override
    public long getBeginNodeId() {
        return this.topology.getBeginNodeId();
    }

    @Override
    public long getEndNodeId() {
        return this.topology.getEndNodeId();
    }

    @Override
    public MeXSurfaceCell getCell(long i) {
        // Rewraps the same cell object on each call, so a previously returned cell then reflects
        // the newer source cell; read what you need before calling again.
        this.cell.setWrapped(this.topology.getCell(i));
        return cell;
    }
}
