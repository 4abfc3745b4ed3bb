package unnamed;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

import java.util.ArrayList;
import java.util.List;

/**
 * A stub for line topology implementations, which keeps a list of cells in
 * memory.
 */
public abstract class LineTopologyBase extends AbstractLineTopology<LineCell> implements MeXLineTopologyExplicitI<LineCell>
{
	public long timeStamp;

	public List<LineCell> cells = new ArrayList<LineCell>();

	/**
	 * Public and 0 until set from outside.
	 */
	public long endNodeId = 0;

	public LineTopologyBase()
	{
		this.timeStamp = MxTimeStamp.getTimeStamp();
	}

	@Override
	public long getInputCellIdI(long outputCellId)
	{
		return this.getCell(outputCellId).getCellId();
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
		// No ik mapping here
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
		return this.timeStamp;
	}

	@Override
	public long getNumCells()
	{
		return cells.size();
	}

	@Override
	public LineCell getCell(long cellId)
	{
		// cellId is narrowed to int and must lie in 0..size-1, or get throws
		// IndexOutOfBoundsException.
		return cells.get((int) cellId);
	}

	@Override
	public long getEndNodeId()
	{
		return endNodeId;
	}
}
