/*
 * Cell filter that accepts exactly the cells the wrapped topology does not report as dead. It
 * takes its time stamp from that topology, so the stamp changes along with it.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyI;

public class LiveCellFilter3 implements MiCellFilterI
{
	private MiTopologyI topology;

	public LiveCellFilter3( MiTopologyI topology )
	{
		this.topology = topology;
	}

	@Override
	public long getTimeStamp()
	{
		return topology.getTimeStamp();
	}

	@Override
	public boolean acceptCell( long cellIndex )
	{
		return !topology.isDead( cellIndex );
	}
}
