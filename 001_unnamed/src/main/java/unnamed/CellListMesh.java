/*
 * Builds a flat list of facet cells from a set of cell-face keys. Each facet pairs a volume cell
 * from the mesh's topology with its id and side. Cells are looked up by their position in the
 * list. getEndNodeId returns one more than the largest node id found among the keys.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;

import java.util.ArrayList;
import java.util.List;

public class CellListMesh<Cell extends MiVolumeCell, Topology extends MiVolumeTopologyExplicitI<Cell>, Geometry extends MiGeometryI>
	extends SurfaceTopologyBase2<FacetCell2>
{
	private MiVolumeMeshUnstructured<Cell, Topology, Geometry> mesh;
	private List<FacetCell2> cells;
	private long maxNodeId;
	
	@Override
	public long getNumCells() 
	{
		return cells.size();
	}

	public void addCells(CellHashSet cellKeys)
	{
		Topology topology = mesh.getTopology();
		// This clears the previous cells and zeroes maxNodeId, so a second addCells call replaces
		// the first batch instead of appending to it.
		updateTimeStamp();
		for (CellFaceKey i  : cellKeys)
		{
			long cellId = i.getId();		
			// End node ids are exclusive: keys with max nodes 4 and 9 leave maxNodeId at 10.
			long maxId = i.getMaxNode() + 1;

			cells.add(new FacetCell2(topology.getCell(cellId), cellId, i.getSide()));
			
			if (maxNodeId < maxId)
				maxNodeId = maxId;
		}	
	}
	
	@Override
	public long getEndNodeId() 
	{
		return maxNodeId;
	}
	
	@Override
	public void updateTimeStamp()
	{
		super.updateTimeStamp();
		maxNodeId = 0;
		cells.clear();
	}

	@Override
	public FacetCell2 getCell(long cellId)
	{
		return cells.get((int) cellId);
	}

	@Override
	public long getInputCellIdI(long cellId)
	{
		return getCell(cellId).getNodeId();
	}

	public CellListMesh(MiVolumeMeshUnstructured<Cell, Topology, Geometry> mesh)
	{
		this.mesh = mesh;
		cells = new ArrayList<FacetCell2>();
		maxNodeId = 0;
	}

}
