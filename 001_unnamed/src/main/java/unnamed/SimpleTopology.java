/*
 * Topology that only counts cells: addCell increments the count, and reset zeroes it and takes a
 * fresh time stamp, while adding cells leaves the stamp unchanged. No cell is ever dead, and there
 * is no mapping to input cells, so each input-id lookup returns -1.
 */
package unnamed;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

public class SimpleTopology implements MeXTopologyI
{
	public long timeStamp;
	public int numCells = 0;

	public SimpleTopology()
	{
		this.timeStamp = MxTimeStamp.getTimeStamp();
	}


	@Override
	public boolean hasDeadCells()
	{
		return false;
	}


	@Override
	public boolean isDead( long cellIndex )
	{
		return false;
	}


	public void reset()
	{
		this.numCells = 0;
		this.timeStamp = MxTimeStamp.getTimeStamp();
	}


	public void addCell()
	{
		this.numCells++;
	}


	@Override
	public boolean hasInputCellMapping()
	{
		return false;
	}


	@Override
	public long getInputCellIdI( long outputCellIndex )
	{
		return -1;
	}


	@Override
	public long getInputCellIdJ( long outputCellIndex )
	{
		return -1;
	}


	@Override
	public long getInputCellIdK( long outputCellIndex )
	{
		return -1;
	}


	@Override
	public long getNumCells()
	{
		return numCells;
	}


	@Override
	public long getTimeStamp()
	{
		return this.timeStamp;
	}
}
