/*
 * Wraps an input topology as an extracted topology in which extracted cell n is input cell n. Cell
 * count, dead-cell and timestamp queries go to the wrapped topology.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.topology.MiTopologyI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

/**
 *
 * A read-only topology view that maps each cell to its own index in the input.
 */
public class TopologyAdapter implements MeXTopologyI
{
	private MiTopologyI mesh;
	
	@Override
	public long getNumCells()
	{
		return mesh.getNumCells();
	}

	@Override
	public long getInputCellIdJ(long cellInd)
	{
		return -1;
	}

	@Override
	public long getTimeStamp()
	{
		return mesh.getTimeStamp();
	}

	public TopologyAdapter(MiTopologyI mesh) {
		this.mesh = mesh;
	}

	@Override
	public long getInputCellIdK(long cellInd)
	{
		return -1;
	}

	@Override
	public boolean hasDeadCells()
	{
		return mesh.hasDeadCells();
	}

	@Override
	public boolean isDead(long cellId)
	{
		return mesh.isDead(cellId);
	}

	@Override
	public boolean hasInputCellMapping()
	{
		return true;
	}

	@Override
	public long getInputCellIdI(long cellInd)
	{
		// Identity mapping: for example, getInputCellIdI(5) returns 5.
		return cellInd;
	}
	
}
