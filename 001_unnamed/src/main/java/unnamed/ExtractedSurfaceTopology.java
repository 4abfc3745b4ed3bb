/*
 * Builds surface cells one at a time. Node ids are queued with addNodeId, then addCell turns the
 * queue into a NodeListCell and empties it. endNodeId tracks the largest queued id plus one.
 * updateTimeStamp resets cells, queue and endNodeId before a new build.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.ArrayList;
import java.util.List;

public class ExtractedSurfaceTopology extends SurfaceTopologyBase2<MeXSurfaceCell> implements MeXSurfaceTopologyExplicitI<MeXSurfaceCell>{
	//pas de cellules -> cellules ajoutees au fur et a mesure de la construction
	//endNodeId (or max node id + 1)
	
	public List<NodeListCell> cells;
	public List<Long> pendingNodeIds;
	public long endNodeId;
	
	public ExtractedSurfaceTopology() {
		endNodeId = 0;
		pendingNodeIds = new ArrayList<Long>();
		cells = new ArrayList<NodeListCell>();
	}
	
	@Override
	public long getNumCells() {
		return cells.size();
	}

	@Override
	public MeXSurfaceCell getCell(long i) {
		return cells.get((int)i);
	}
	
	public void addNodeId(long id){
		pendingNodeIds.add(id);
		// Example: queuing ids 4, 7 and 2 leaves endNodeId at 8.
		if (id + 1 > endNodeId)
			endNodeId = id + 1;
	}
	
	@Override
	public void updateTimeStamp() {
		cells.clear();
		pendingNodeIds.clear();
		endNodeId = 0;
		super.updateTimeStamp();
	}

	public void addCell(MiVolumeCell miVolumeCell, long cellId){
		// Queues of two or fewer nodes are dropped, since they cannot form a polygon; the queue is
		// cleared either way.
		if (pendingNodeIds.size() > 2)
			cells.add(new NodeListCell(miVolumeCell, cellId, pendingNodeIds));
		pendingNodeIds.clear();
	}
	
	public void addCellWithLists(MiVolumeCell miVolumeCell, long cellId, List<Long> first, List<Long> second){
		assert(pendingNodeIds.size() > 2);
		cells.add(new NodeListCell(miVolumeCell, cellId, pendingNodeIds));
		pendingNodeIds.clear();
	}

	@Override
	public long getEndNodeId() {
		return endNodeId;
	}
	
	public <DataT, DataSet extends MiDataSetI> void fill(DelegatingDataSet<DataT, DataSet> source, ScalarDataSet2<DataT> target) {
		int numCells = cells.size(); 
		// Writes one value per extracted cell, read from the source at the id returned by that
		// cell's getNodeId().
		target.setSize(numCells);
		for (int cellId = 0; cellId < numCells; cellId++){
			long inCellId = cells.get(cellId).getNodeId();
			target.setValue(cellId, source.getDataAt(inCellId));
		}
	}

	@Override
	public long getInputCellIdI(long cellId) {
		// Uses the same getNodeId() lookup as fill, so data and input ids stay aligned.
		return cells.get((int)cellId).getNodeId();
	}

}
