/*
 * Surface topology base that reports an input cell mapping but answers -1 for J and K. It carries
 * a public time stamp, set at construction and renewed only by updateTimeStamp.
 */
package unnamed;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

public abstract class SurfaceTopologyBase2<Cell extends MeXSurfaceCell> extends SurfaceTopology<Cell> implements MeXSurfaceTopologyExplicitI<Cell>
{
	/**
	 * Time stamp, refreshed on each change
	 */
	public long timeStamp;

	public SurfaceTopologyBase2()
	{
		this.timeStamp = MxTimeStamp.getTimeStamp();
	}

	@Override
	public long getInputCellIdJ(long outputCellId)
	{
		// No iJ mapping here
		return -1;
	}

	@Override
	public long getInputCellIdK(long outputCellId)
	{
		// No iK mapping here
		return -1;
	}

	@Override
	public boolean hasInputCellMapping()
	{
		return true;
	}

	@Override
	public long getTimeStamp()
	{
		return timeStamp;
	}

	/**
	 * Takes a new stamp from MxTimeStamp, so consumers comparing stamps can see that the topology
	 * changed.
	 */
	public void updateTimeStamp()
	{
		this.timeStamp = MxTimeStamp.getTimeStamp();
	}

}
