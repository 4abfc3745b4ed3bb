/*
 * Presents an extracted topology as a line topology by passing counts, stamps and dead-cell
 * queries to a LineTopologyAdapter. The input cell mapping is the identity on I, with -1 for J and
 * K. reset asks the adapter to recompute its end node id.
 */
package unnamed;

import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

public class LineTopologyView implements MeXLineTopologyExplicitI<MeXLineCell>
{
	private LineTopologyAdapter topology;
	private LineCellView cellBuffer;
	
	@Override
	public long getEndNodeId()
	{
		return topology.getEndNodeId();
	}

	@Override
	public long getBeginNodeId() 
	{
		return topology.getBeginNodeId();
	}

	@Override
	public long getNumCells() 
	{
		return topology.getNumCells();
	}

	@Override
	public long getTimeStamp() 
	{
		return topology.getTimeStamp();
	}

	@Override
	public boolean isDead(long cellId) 
	{
		return topology.isDead(cellId);
	}

	@Override
	public boolean hasDeadCells()
	{
		return topology.hasDeadCells();
	}

	@Override
	public MeXLineCell getCell(long cellId) 
	{
		// Every call returns the same view object, so a cell obtained earlier shows the new cell
		// after the next getCell.
		cellBuffer.setWrapped(topology.getCell(cellId));
		return cellBuffer;
	}

	@Override
	public boolean hasInputCellMapping() 
	{
		return true;
	}
	
	@Override
	public long getInputCellIdI(long cellId) 
	{
		return cellId;
	}

	@Override
	public long getInputCellIdJ(long cellId) 
	{
		return -1;
	}

	@Override
	public long getInputCellIdK(long cellId) 
	{
		return -1;
	}
	
	public LineTopologyView(MeXTopologyI topology)
	{
		this.topology = new LineTopologyAdapter(topology);
		this.cellBuffer = new LineCellView();
	}
	
	public void reset()
	{
		this.topology.updateEndNodeId();
	}
}
