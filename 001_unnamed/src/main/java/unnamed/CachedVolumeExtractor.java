package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopology;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshFromPolyhedralMesh;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

/**
* Wrapper that caches data from the last extraction and uses it when possible to
* speed up the next extraction.
*/
public class CachedVolumeExtractor<Cell extends MiVolumeCell, Topology extends MiVolumeTopologyExplicitI<Cell>, Geometry extends MiGeometryI> extends SurfaceMeshExtractor2<Cell, Topology, Geometry> {

	public MiVolumeMeshUnstructured<Cell, Topology, Geometry> mesh;
	private long topologyStamp;
	// The active state of the extract
	public ValueCachedCellFilter changeTracker;
	// The last data set that was extracted using nodeCell
	public ScalarSeries cachedData;
	// The last geometry map generated
	private AugmentedGeometry geometryCache;
	// The last line mesh generated
	public MeXLineMeshFromPolyhedralMesh lineMesh;
	
	public SurfaceMeshExtractor resultCache;
	
	public IsosurfaceExtractor3<Cell> nodeCellMap;

	public MeXScalardSetI interpolateScalars(MiScalardSetI input) {
		ScalarValueAccessor accessor = null;
		// Only per-node input with a surface needs values for the points added past the mesh's
		// node range; anything else is read as is.
		if (nodeCellMap.hasSurface() && input.getBinding() == DataBinding.PER_NODE)
		{
			// Collect up the source data, extract one for the surface points
			ScalarSeries dataAppender = new ScalarSeries(input, mesh.getTopology().getEndNodeId());
			// Needs cachedData, which only extractSurfaceCached assigns, so a surface extraction
			// must come first. Ids from getEndNodeId up to this size are added facet points: with
			// end 100 and size 105, points 100 to 104 each get a value.
			long facetCount = cachedData.getSize();
			
			for (int i=(int) mesh.getTopology().getEndNodeId(); i<facetCount; i++)
			{
				double value = 0;
				long[] nodes = nodeCellMap.getFacetNodes(i);
				
				for (long nodeId : nodes)
				{
					value += input.get(nodeId);
				}
				// Each added point takes the mean of its facet nodes: nodes valued 1, 2 and 6 give
				// 3.
				dataAppender.append(value / nodes.length);
			}
				
			accessor = new ScalarValueAccessor(dataAppender);
		}
		else
		{
			// No node cell map
			accessor = new ScalarValueAccessor(input);
		}
		
		// This is used as the data cache, the resultCache has the geometry cached
		ScalarDataSet3 cutData = resultCache.getScalarSet(input, input.getBinding());
		
		updateResult(accessor, cutData);
		
		return cutData;
	}

	/**
	 * Create an extractor
	 * @param mesh input mesh to use
	 */
	public CachedVolumeExtractor(MiVolumeMeshUnstructured<Cell, Topology, Geometry> mesh)
	{
		super(mesh);
		this.mesh = mesh;
		// The augmented geometry keeps the mesh nodes and places generated points from
		// getEndNodeId on.
		this.geometryCache = new AugmentedGeometry(this.mesh.getGeometry(), mesh.getTopology().getEndNodeId());
		
		resultCache = new SurfaceMeshExtractor(geometryCache);
		// nodeCellMap and resultCache share geometryCache, so points added during extraction are
		// visible to the result.
		nodeCellMap = new IsosurfaceExtractor3<Cell>(mesh.getTopology(), geometryCache);	

		changeTracker = new ValueCachedCellFilter(mesh.getTopology(), mesh.getGeometry());
		lineMesh = null;
		// A null lineMesh forces the first extractLines call to build one.
		topologyStamp = 0;
	}
	
	/**
	 * Extract the surface. Used the cached data if possible, otherwise cache new
	 * data.
	 * 
	 * @param iso iso threshold
	 * @param cuttingData scalar cutting data set
	 * @param cellFilter optional filter
	 * @return extracted surface
	 */
	private MeXSurfaceMeshUnstructured<MeXSurfaceCell,
												MeXSurfaceTopologyExplicitI<MeXSurfaceCell>,
												MeXGeometryI> extractSurfaceCached(double iso, MiScalardSetI cuttingData, MiCellFilterI cellFilter)
	{
		// Full rebuild when the iso value, data or filter changed; geometry-only refresh
		// otherwise; if nothing changed the cached result is returned untouched.
		if (changeTracker.isChanged(iso, cuttingData) || changeTracker.isFilterChanged(cellFilter))
		{
			// Cell data, filter or iso value changed, so everything has to be recomputed
			fireBeginCallback(true, true, false);
			
			// The series is created from cuttingData and given room for points from the end node
			// id on.
			cachedData = new ScalarSeries(cuttingData, mesh.getTopology().getEndNodeId());
			applyNodeThreshold(iso, cachedData, cellFilter);
			refreshCache();
			// The tracker is updated only after the rebuild, so if the rebuild throws, the next
			// call still sees a change and rebuilds.
			changeTracker.update(iso, cachedData, cellFilter);
			
			fireEndCallback(true, true, false);
		}
		else if (changeTracker.isGeometryChanged())
		{
			// Geometry is changed, but the scalars and iso value are the same
			fireBeginCallback(true, false, false);
			
			refreshCache();
			changeTracker.update(iso, cachedData, cellFilter);
			
			fireEndCallback(true, false, false);
		}
		return resultCache;
	}
	
	private <DataT, DataSet extends MiDataSetI> void updateResult(DelegatingDataSet<DataT, DataSet> dataSet,
																ScalarDataSet2<DataT> output)
	{
		MiTopology topology = resultCache.getTopology();
		// Data is extracted again only when the result topology or the source data has a newer
		// stamp than the one stored on the output.
		if (!output.accept(topology.getTimeStamp(), dataSet.getTimeStamp()))
		{
			fireBeginCallback(false, false, true);
			resultCache.extractData(dataSet, output);
			// Storing both stamps lets the next call with unchanged topology and data skip
			// extraction.
			output.onRange(topology.getTimeStamp(), dataSet.getTimeStamp());
			fireEndCallback(false, false, true);
		}
	}
	
	/**
	 * Extract lines at an isovalue. Returns null when the node cell map
	 * has no surface.
	 */
	public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> extractLines(double value, MiScalardSetI scalars, MiCellFilterI cellFilter)
	{
		// extractFiltered returns resultCache, which is a SurfaceMeshExtractor, so the cast holds.
		SurfaceMeshExtractor mesh = (SurfaceMeshExtractor) this.extractFiltered(value, scalars, cellFilter);
		
		// If new call to extract, the topology will be rebuilt, so this is a test of state where
		// we use the old cache if the topology is the same
		if (lineMesh == null || topologyStamp != mesh.getTopology().getTimeStamp())
		{
			if (nodeCellMap.hasSurface())
			{
				LineTopologyMesh lineTopology = new LineTopologyMesh((ExtractedSurfaceTopology) mesh.getTopology());
				lineMesh = new MeXLineMeshFromPolyhedralMesh(lineTopology, mesh.getGeometry());
				topologyStamp = mesh.getTopology().getTimeStamp();
			}
			else
			{
				// topologyStamp is left unchanged here; the null lineMesh alone makes the next
				// call try again.
				lineMesh = null;
			}
		}
		return lineMesh;
	}
	
	/**
	 * Flush the caches.
	 */
	private void refreshCache()
	{
		resultCache.flushGeometry();
		resultCache.clearState();
	}
	
	
	/**
	 * Threshold the data, the binding can be per node or per cell. Only
	 * per node data is thresholded.
	 * A boolean array per node is calculated given the node value data,
	 * which is used with the filter to extract the surface.
	 * @param value threshold for data
	 * @param data data to filter
	 * @param cellFilter optional filter to exclude cells
	 */
	private void applyNodeThreshold(double value, ScalarSeries data, MiCellFilterI cellFilter)
	{
		// Space is reserved for every mesh cell, whether or not the filter keeps it.
		resultCache.reserveCells(mesh.getTopology().getNumCells());

		// Per-cell data is not thresholded; only the reservation above is made.
		if (data.getBinding() == DataBinding.PER_NODE)
		{
			long nodeBegin = mesh.getTopology().getBeginNodeId();
			long nodeEnd   = mesh.getTopology().getEndNodeId();

			// The predicate and the stored isovalue both use nextValue, not the requested value.
			double nextValue = NumericSearch.nextValue(value, data, nodeBegin, nodeEnd);
			
			// Create a predicate array, true where the node value is below the threshold
			boolean[] predicateArray = new boolean[(int) (nodeEnd - nodeBegin)];
			
			// The loop ends on equality, so it relies on nodeBegin not exceeding nodeEnd.
			for (long i=nodeBegin; i!=nodeEnd; i+=1)
			{
				predicateArray[(int) (i-nodeBegin)] = data.get(i) < nextValue;
			}
		
			nodeCellMap.extract(resultCache, predicateArray, data, cellFilter, nextValue);
			// Set the isovalue and data on the result.
			resultCache.setScalarData(nextValue, data);
		}
	}

		/**
		 * Extract data set as a vec3d set
		 * @param input dataSet on the same binding
		 * @return extracted data.
		 */
		public MeXVec3dSetI interpolateVec3(MiVec3dSetI input) {
			
			VectorDataAdapter accessor = null;
			if (nodeCellMap.hasSurface() && input.getBinding() == DataBinding.PER_NODE)
			{
				// Collect up the source data, extract one for the surface points
				long facetCount = cachedData.getSize();
				OffsetVec3dSet dataAppender = new OffsetVec3dSet(input, mesh.getTopology().getEndNodeId(), facetCount);
				double[] value = new double[3];
				
				// Same facet averaging as interpolateScalars, with all three components summed and
				// divided by the facet's node count.
				for (int i=(int) mesh.getTopology().getEndNodeId(); i<facetCount; i++)
				{
					// The accumulator is reused for every facet, so it is zeroed first.
					value[0] = value[1] = value[2] = 0;
					long[] nodes = nodeCellMap.getFacetNodes(i);
					
					for (long nodeId : nodes)
					{
						double[] nodeValue = input.get(nodeId);
						value[0] += nodeValue[0];
						value[1] += nodeValue[1];
						value[2] += nodeValue[2];
					}
					
					value[0] /= nodes.length;
					value[1] /= nodes.length;
					value[2] /= nodes.length;
					
					// Set the vector by averaging value of the nodes
					dataAppender.setValue(i, value);
				}
				
				accessor = new VectorDataAdapter(dataAppender);
			}
			else
			{
				// No node cell map, wrap the input set
				accessor = new VectorDataAdapter(input);
			}
			
			// This is used as the data destination array, the resultCache has the geometry cached
			Vec3dDataSet cutData = resultCache.getVec3Set(input, input.getBinding());
			
			updateResult(accessor, cutData);
			
			return cutData;
		}

	public MeXSurfaceMeshUnstructured<MeXSurfaceCell,
										MeXSurfaceTopologyExplicitI<MeXSurfaceCell>,
										MeXGeometryI> extractFiltered(double iso, MiScalardSetI cuttingData, MiCellFilterI cellFilter)
	{
		// Augment the filter with a liveCellFilter when necessary
		MiVolumeTopologyExplicitI<Cell> topology = mesh.getTopology();
		// When the mesh has dead cells, the filter is wrapped so dead cells are excluded; with no
		// filter, a live-cell filter alone is used.
		if (topology.hasDeadCells() == true)
		{
			if (cellFilter == null)
			{
				cellFilter = new LiveCellFilter3(topology);
			}
			else
			{
				cellFilter = new AliveCellFilter(cellFilter, topology);
			}
		}

		return extractSurfaceCached(iso, cuttingData, cellFilter);
	}

	/**
	 * Returns the cached surface as it stands, without extracting.
	 */
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getSurfaceMesh() {
		return resultCache;
	}
}
