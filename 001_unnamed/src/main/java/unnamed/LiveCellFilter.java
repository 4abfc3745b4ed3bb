/*
 * Wraps a cell filter so that cells flagged dead in the topology are also rejected.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

public class LiveCellFilter implements MiCellFilterIjk
{
  private MiTopologyIjk topology;
  private MiCellFilterIjk filter;

  @Override
  public long getTimeStamp()
  {
    // Sums both stamps, so a change to either the filter or the topology changes the result.
    return (this.filter.getTimeStamp() + this.topology.getTimeStamp());
  }

  @Override
  public boolean acceptCell(int iCell, int jCell, int kCell)
  {
    // The dead check runs only for cells the wrapped filter accepts.
    return (this.filter.acceptCell(iCell, jCell, kCell) && !topology.isDead(iCell, jCell, kCell));
  }

  public LiveCellFilter(MiCellFilterIjk cellFilter, MiTopologyIjk topology)
  {
    this.filter = cellFilter;
    this.topology = topology;
  }
}
