/*
 * Wraps another cell filter so that cells the topology marks dead are also rejected. Its time
 * stamp is the sum of the filter's and the topology's stamps, so growth in either one is reported.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyI;

public class AliveCellFilter implements MiCellFilterI
{
	private MiCellFilterI baseFilter;
	private MiTopologyI topologyView;
	
	public AliveCellFilter(MiCellFilterI base, MiTopologyI topology)
	{
		this.baseFilter = base;
		this.topologyView = topology;
	}
	
	@Override
	public boolean acceptCell(long cellId)
	{
		return baseFilter.acceptCell(cellId) && !topologyView.isDead(cellId);
	}

	@Override
	public long getTimeStamp() 
	{
		return baseFilter.getTimeStamp() + topologyView.getTimeStamp();
	}

}
