package unnamed;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Explicit cell topology: the node indices of all cells are kept in one flat
 * holder, each cell's list terminated by -1, together with the input cell id
 * of every cell.
 */

public abstract class ExplicitTopology<Cell extends MiCell> extends AbstractCellTopology<Cell> implements MeXTopologyI
{
	public IntHolder cellNodes;
	public long[] inputCellIds;
	public ArrayList<Long> pendingCellIds;
	public ArrayList<Integer> pendingNodes = null;
	private long endNodeId;
	private int beginNodeId;
	public long timeStamp;
	private int fillIndex;

	public abstract int getNodesPerCell();
	@Override
	public long getNumCells()
	{
		if (this.inputCellIds == null)
			return 0;
		else
			return this.inputCellIds.length;
	}

	public void beginBuild(int numReserve)
	{
		this.pendingNodes = new ArrayList<Integer>(numReserve);
		this.pendingCellIds = new ArrayList<Long>(numReserve);
		this.cellNodes = null;
		this.inputCellIds = null;
		this.timeStamp = MxTimeStamp.getTimeStamp();
	}// beginBuild();

	@Override
	public long getBeginNodeId()
	{
		return this.beginNodeId;
	}

	@Override
	public long getEndNodeId()
	{
		return this.endNodeId;
	}

	public void setEndNodeId(int endNodeId)
	{
		this.endNodeId = endNodeId;
	}

	public void endBuild(long endNodeId)
	{
		this.endNodeId = endNodeId;

		if (this.cellNodes == null)
		{
			int totalFacets;
			totalFacets = this.pendingNodes.size();
			this.cellNodes = IndexSetFactory.create(totalFacets);
			for (int pendingNode : this.pendingNodes)
			{
				this.cellNodes.setIntValue(pendingNode);
			}
		}
		this.pendingNodes = null;

		if (this.inputCellIds == null)
		{
			int totalFacets;
			totalFacets = 0;
			inputCellIds = new long[this.pendingCellIds.size()];
			for (long pendingCellId : this.pendingCellIds)
			{
				this.inputCellIds[totalFacets] = pendingCellId;
				totalFacets++;
			}
		}
		this.pendingCellIds = null;
	}

	public void allocate(int numCells)
	{
		this.fillIndex = 0;
		this.pendingNodes = null;
		this.pendingCellIds = null;
		this.cellNodes = IndexSetFactory.create(numCells * this.getNodesPerCell());
		
		this.inputCellIds = new long[numCells];
		this.timeStamp = MxTimeStamp.getTimeStamp();
	}// allocate()

	public IntHolder getCellNodes()
	{
		return this.cellNodes;
	}// getCellNodes()

	public long[] getInputCellIds()
	{
		return this.inputCellIds;
	}

	public void addCell(long inputCellId, int... nodeIndex)
	{
		for (int ncount : nodeIndex)
		{
			pendingNodes.add(ncount);
		}
		// -1 terminates the cell's node list
		pendingNodes.add(-1);
		this.pendingCellIds.add(inputCellId);
	}

	public void endBuildAtEnd()
	{
		this.endBuild(this.endNodeId);
	}// endBuildAtEnd()

	@Override
	public long getInputCellIdI(long cell)
	{
		return this.inputCellIds[(int) cell];
	}// getInputCellIdI

	@Override
	public long getInputCellIdJ(long index)
	{
		return -1;
	}

	@Override
	public long getInputCellIdK(long index)
	{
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
	
	public void setCell(long inputCellId, int... nodeIndex)
	{
		for (int ncount : nodeIndex)
		{
			this.cellNodes.setIntValue(ncount);
		}
		// -1 terminates the cell's node list
		this.cellNodes.setIntValue(-1);
		this.inputCellIds[this.fillIndex] = inputCellId;
		this.fillIndex++;
	}

	public ExplicitTopology(ExplicitTopology<Cell> src)
	{
		this.cellNodes = IndexSetFactory.copyOf(src.cellNodes);
		
		this.inputCellIds = (src.inputCellIds == null) ? null : Arrays.copyOf(src.inputCellIds, src.inputCellIds.length);
		// Build state is not copied.
		this.fillIndex = 0;
		this.pendingCellIds = null;
		this.timeStamp = MxTimeStamp.getTimeStamp();
		this.beginNodeId = src.beginNodeId;
		this.endNodeId = src.endNodeId;
	}// copyconstructor

	public ExplicitTopology()
	{
		this.pendingCellIds = null;
		this.cellNodes = null;
		this.inputCellIds = null;
		this.fillIndex = 0;
		this.timeStamp = MxTimeStamp.getTimeStamp();
		this.beginNodeId = 0;
		this.endNodeId = 0;

	}
	

	

	public void reset()
	{
		this.pendingNodes = null;
		this.pendingCellIds = null;
		this.cellNodes = null;
		this.inputCellIds = null;
		this.fillIndex = 0;
		this.timeStamp = MxTimeStamp.getTimeStamp();
		this.beginNodeId = 0;
		this.endNodeId = 0;
	}
}// class ExplicitTopology
