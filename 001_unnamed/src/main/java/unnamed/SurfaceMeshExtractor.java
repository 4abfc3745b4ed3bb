package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.ArrayList;
import java.util.List;

/**
 * Unstructured surface mesh extract with its own geometry and explicit topology.
 */
public class SurfaceMeshExtractor extends MeshDataSets<MeXGeometryI> implements MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> {

	public ExtractedSurfaceTopology topology;
	public LineTopologyMesh callback;
	public ContourSegmentExtractor geometry;
	private DoubleValue2 cellBuffer;
	public List<Long> firstIds;
	public List<Long> secondIds;

	/**
	 * Get {@code geometry}.
	 */
	@Override
	public MeXGeometryI getGeometry() {
		return geometry;
	}

	@Override
	public String toString() {
		StringBuffer text = new StringBuffer();
		text.append(geometry.toString());
		text.append('\n');
		text.append(topology.toString());
		text.append('\n');
		text.append(super.toString());

		return text.toString();
	}

	/**
	 * Add a cell to the topology with the ids collected by {@link #addCell}, then clear those lists.
	 * @param scratch volume cell passed to the topology
	 * @param timeStamp value passed to the topology
	 */
	public void addCells(MiVolumeCell scratch, long timeStamp) {
		topology.addCellWithLists(scratch, timeStamp, firstIds, secondIds);
		firstIds.clear();
		secondIds.clear();
	}

	public void clearState() {
	}

	/**
	 * Register the pair ({@code cellId0}, {@code cellId1}) with the geometry and add its id to the topology.
	 * The byte indices are stored in the order given by comparing {@code cellId0} and {@code cellId1}.
	 *
	 * @return id of the pair
	 */
	public long addCell(long cellId0, long cellId1, long byteIdx0, long byteIdx1) {
		cellBuffer.setNodes(cellId0, cellId1);
		boolean usedPair = geometry.registerEdge(cellBuffer);
		long index = cellBuffer.getValue();
		if (usedPair) {
			cellBuffer = new DoubleValue2();
		}
		topology.addNodeId(index);
		if (cellId0 < cellId1) {
			firstIds.add(byteIdx0);
			secondIds.add(byteIdx1);
		} else {
			firstIds.add(byteIdx1);
			secondIds.add(byteIdx0);
		}
		return index;
	}

	public void flushGeometry() {
		geometry.finishEdges();
	}

	/**
	 * Construct extractor cache.
	 */
	public SurfaceMeshExtractor(MiGeometryI meshGeometry) {
		geometry = new ContourSegmentExtractor(meshGeometry);
		topology = new ExtractedSurfaceTopology();
		firstIds = new ArrayList<Long>();
		secondIds = new ArrayList<Long>();
		cellBuffer = new DoubleValue2();
	}

	/**
	 * Set {@code callback}.
	 */
	public void setCallback(LineTopologyMesh callback) {
		this.callback = callback;
	}

	/**
	 * Pass a threshold and a scalar set to the geometry.
	 *
	 * @param threshold threshold value
	 * @param dataSet scalar set
	 */
	public void setScalarData(double threshold, MiScalardSetI dataSet) {
		geometry.interpolateSegments(threshold, dataSet);
	}

	/**
	 * Get {@link #callback}.
	 */
	public LineTopologyMesh getCallback() {
		return callback;
	}

	@Override
	public MeXSurfaceTopologyExplicitI<MeXSurfaceCell> getTopology() {
		return topology;
	}

	/**
	 * Extract data for the nodes or cells.
	 * @param dataSet data values to extract
	 * @param output extracted values
	 */
	public <DataT, DataSet extends MiDataSetI> void extractData(DelegatingDataSet<DataT, DataSet> dataSet,
												 ScalarDataSet2<DataT> output) {
		if (topology.getNumCells() != 0) {
			assert (topology.getEndNodeId() > 0);
			if (dataSet.getBinding() == DataBinding.PER_NODE) {
				geometry.extractData(dataSet, output);
			} else {
				topology.fill(dataSet, output);
			}
		}
	}

	/**
	 * Update the topology and reserve space in the geometry for {@code hilbertSize} to the power 2/3.
	 *
	 * @param hilbertSize size estimate
	 */
	public void reserveCells(long hilbertSize) {
		topology.updateTimeStamp();
        int breadth = (int) Math.pow(hilbertSize, 2. / 3);
		geometry.start(breadth);
	}
}
