package unnamed;

import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper that caches data from the last extraction and uses it when possible to
 * speed up the next extraction.
 */
public class SurfaceLineExtractor<InputCell extends MiSurfaceCell, InputTopology extends MiSurfaceTopologyExplicitI<InputCell>, InputGeometry extends MiGeometryI> extends CellRangeSelector<InputCell, InputTopology, InputGeometry> {

	/**
	 * Live only during buildEdgeMap and set to null afterwards.
	 */
	private HashMap<NodePair, Long> edgeMap;
	private LineMeshBuilder lineMesh;
	// Mesh to extract from
	final private MiSurfaceMeshUnstructured<InputCell, InputTopology, InputGeometry> inputMesh;

	private TimeStampCache changeTracker;

	/**
	 * Update the result
	 */
	private <DataT, DataSet extends MiDataSetI> void updateResult(DelegatingDataSet<DataT, DataSet> source,
																	ScalarDataSet2<DataT> output)
	{
		// Data is extracted again only when the line topology or the source data has a newer stamp
		// than the output holds.
		if (!output.accept(this.lineMesh.getTopology().getTimeStamp(), source.getTimeStamp()))
		{
			fireBeginCallback(false, false, true);
			this.lineMesh.extractData(source, output);
			output.onRange(this.lineMesh.getTopology().getTimeStamp(), source.getTimeStamp());
			fireEndCallback(false, false, true);
		}
	}

	/**
	 * Extract data set as a vec3d set
	 * @param vectorSet dataSet on the same binding
	 * @return extracted data.
	 */
	public MeXVec3dSetI interpolateVec3(MiVec3dSetI vectorSet) {
		VectorDataAdapter accessor = new VectorDataAdapter(vectorSet);
		Vec3dDataSet cutData = lineMesh.getVec3Set(vectorSet, vectorSet.getBinding());
		
		updateResult(accessor, cutData);
		
		return cutData;
	}

	/**
	 * Clear the cached value when ranges change
	 */
	@Override
	public void onRangesChanged()
	{
		// After a reset the next extractLines call treats the filter as changed and rebuilds.
		changeTracker.reset();
	}

	/**
	 * Create a map of node pairs to cell indices.
	 * Once the map is built, edges associated with two cells are removed.
	 * @param cellFilter cell filter to use
	 */
	private void buildEdgeMap(MiCellFilterI cellFilter)
	{
		MiSurfaceTopologyExplicitI surfaceMesh = (MiSurfaceTopologyExplicitI) mesh.getTopology();
		
		long totalCells = surfaceMesh.getNumCells();
		
		// The ranges will be empty when no current filter
		LongRange processed;
		// Only the first range is processed.
		if (!ranges.isEmpty())
		{		
			processed = ranges.get(0);
		}
		else
		{
			processed = new LongRange(totalCells);
		}
		
		// The mesh is cleared before the empty check, so an empty range leaves an empty line mesh.
		lineMesh.clear();

		if (processed.isEmpty() == true)
		{
			// No work to do
			return;
		}
		
		// Initial capacity grows with the square root of the cell count: 10000 cells give 1000.
		edgeMap = new HashMap<NodePair, Long>(10 * (int) Math.sqrt((double) processed.size()));
		
		processed.forEachIndex(new CellIdVisitor() {

			// Filters are taken into account only when filter present
			final private boolean hasFilter;
			final private MiCellFilterI filter;
			private NodePair edges;
			final private InputTopology topology;
			final private boolean skipDead;

			{
				topology = inputMesh.getTopology();
				skipDead = topology.hasDeadCells();
				// cellFilter is never reassigned in this method, which lets the anonymous visitor
				// capture it.
				hasFilter = (cellFilter != null);
				this.filter = cellFilter;
				this.edges = new NodePair();
			}

			// Build a set of edges for the cell
			// Edges shared by two cells are removed.
			@Override
			public void visit(long cellId) {
				// Skip dead and/or filtered cells
				if (skipDead && topology.isDead(cellId)) return;
				
				if (hasFilter && !filter.acceptCell(cellId)) return;
				// Cast output type to a surface cell, we need the number of nodes
				MiSurfaceCell cell = topology.getCell(cellId);
				
				// Number of edges between consecutive nodes. A triangle gives 2 (0-1, 1-2) plus
				// the closing edge 2-0. A two-node cell gives edge 0-1 only, and a one-node cell
				// gives no edge.
				int numNodes = cell.getNumNodes() - 1;
				
				long nodeId2 = -1;
				
				for (int i=0; i<numNodes; i++)
				{
					long nodeId1 = cell.getNodeIndex(i);
					nodeId2 = cell.getNodeIndex(i+1);
					recordEdge(nodeId1, nodeId2, cellId);
				}
				if (numNodes > 1)
				{
					// For multi noded cells, join the last edge
					recordEdge(nodeId2, cell.getNodeIndex(0), cellId);
				}
			}

			// Insert the edge in the map.
			// If the edge exists for another cell, remove it,
			// otherwise map the temporary and create a new one.
			private void recordEdge(long node1, long node2, long cellId) {
				// edges is a reusable probe key; it is replaced only after being stored, so keys
				// already in the map are never changed.
				edges.setNodes(node1, node2);
				edges.setValue(cellId);
				Long existing = edgeMap.get(edges);
				boolean isPresent = (existing != null);
				if (isPresent)
				{
					// A repeat of the same edge by the same cell keeps it. A second cell removes
					// it, and a third cell adds it again, so the edge survives only when an odd
					// number of cells share it.
					if (existing != cellId)
						edgeMap.remove(edges);
				}
				else
				{
					edgeMap.put(edges, cellId);
					edges = new NodePair();
				}
			}
		} );

		// Geometry is set after the map is built, before edges are mapped onto it.
		lineMesh.setGeometry(inputMesh.getGeometry());
		
		// Allocate the cells
		lineMesh.allocate(edgeMap.size());

		for (Map.Entry<NodePair, Long> entry: edgeMap.entrySet()) {
			// Each edge carries the id of the cell it was recorded from.
			lineMesh.setEdge(entry.getKey().getNodeIds(), entry.getValue());
		}
		
		// The edge map is released right after the line mesh is generated.
		lineMesh.reset();
		
		// Clear the edge map as soon as the line mesh is generated
		edgeMap = null;
	}
	
	/**
	 * Return the current line mesh.
	 */
	public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> getLineMesh()
	{
		return lineMesh;	
	}
	
	
	/**
	 * Extract the line for all surfaces. Rebuild only when the topology,
	 * filter or geometry changed.
	 */
	public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> extractLines(MiCellFilterI cellFilter)
	{
		MiSurfaceTopologyExplicitI<InputCell> topology = inputMesh.getTopology();
		MiGeometryI geometry = inputMesh.getGeometry();

		// Test if the filter is the same
		boolean filterChanged = changeTracker.isChangedWithFilter(topology, cellFilter);
		
		boolean geometryChanged = changeTracker.isGeometryChanged(geometry);
		
		// A rebuild also refreshes the geometry, so the geometry-only branch runs only when
		// topology and filter are unchanged.
		if (filterChanged)
		{
			// Topology or filter changed, so everything has to be recomputed
			fireBeginCallback(geometryChanged, filterChanged, false);
			buildEdgeMap(cellFilter);
			// The tracker is updated only after the rebuild, so if the rebuild throws, the next
			// call rebuilds again.
			changeTracker.update(topology, geometry, cellFilter);
			fireEndCallback(geometryChanged, filterChanged, false);
		}
		else if (geometryChanged)
		{
			// Only the geometry changed
			fireBeginCallback(geometryChanged, filterChanged, false);
			// Only the geometry is refreshed; the edges from the last build are kept.
			lineMesh.addGeometry(inputMesh.getGeometry());
			changeTracker.update(topology, geometry, cellFilter);
			fireEndCallback(geometryChanged, filterChanged, false);
		}

		return lineMesh;
	}
	
	public MeXScalardSetI interpolateScalars(MiScalardSetI input) {
		ScalarValueAccessor accessor = new ScalarValueAccessor(input);
		
		ScalarDataSet3 dataSet = lineMesh.getScalarSet(input, input.getBinding());
		
		updateResult(accessor, dataSet);
		
		return dataSet;
	}

	public SurfaceLineExtractor(MiSurfaceMeshUnstructured<InputCell, InputTopology, InputGeometry> mesh)
	{
		super(mesh);

		inputMesh = mesh;
		lineMesh = new LineMeshBuilder();
		changeTracker = new TimeStampCache();
		edgeMap = null;
	}
}
