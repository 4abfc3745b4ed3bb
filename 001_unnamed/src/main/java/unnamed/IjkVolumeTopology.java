/*
 * Exposes an IJK hexahedron topology by flat cell id. Each id is unflattened to (i, j, k) and the
 * cell and node count are read from a HexahedronGridAdapter.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;

public class IjkVolumeTopology
	extends LinearVolumeTopology
{
	@Override
	public MiVolumeCell getCell(long id)
	{
		int[] index = indexer.unflatten(id, (int[])null);
		
		return ijkGrid.getCellIjk(index[0],index[1],index[2]);
	}

	@Override
	public long getEndNodeId()
	{
		return ijkGrid.getEndNodeId();
	}

	public IjkVolumeTopology(MiHexahedronTopologyExplicitIjk topo)
	{
		super(topo);
		ijkGrid = new HexahedronGridAdapter(topo);
	}

	private HexahedronGridAdapter ijkGrid;
}
