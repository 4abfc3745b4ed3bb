/*
 * Adapts a vertex hexahedron IJK mesh to the HexahedronExtractor3 contract by forwarding every
 * call to one VertexHexahedronIjkAdapter. IJK-indexed scalar and vector sets come back as
 * I-indexed views. Vector extraction returns the origin geometry and the indices to draw, stamped
 * by time.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

/**
 * Extracts data and cell centers from vertex hexahedron IJK meshes.
 */
public class IjkVolumeExtractor<T extends MiTopologyIjk, G extends MiGeometryHexahedronIjk> extends HexahedronExtractor3 {

	/**
	 * This adapter is created once per mesh and holds all range and callback state.
	 */
	private VertexHexahedronIjkAdapter<T,G> delegate;

	public IjkVolumeExtractor(MiVolumeMeshVertexHexahedronIjk<T, G> mesh) {
		delegate = new VertexHexahedronIjkAdapter<T,G>(mesh);
	}

	@Override
	public MiScalardSetI extractScalar(MiScalardSetIjk scalarData) {
		return delegate.createScalarView(scalarData);
	}

	@Override
	public GeometryStamp extractVector(MiVec3dSetIjk input, MiCellFilterIjk cellFilter) {
		// Honours the cell filter and any ranges added through addCellRange.
		return delegate.extractCells(input, cellFilter);
	}

	@Override
	public MiVec3dSetI extractCellVector(MiVec3dSetIjk cellData) {
		return delegate.createVec3View(cellData);
	}

	@Override
	public void clearCellRanges() {
		delegate.clear();
	}

	/**
	 * Ranges accumulate until clearCellRanges is called.
	 */
	@Override
	public void addCellRange(int minI, int minJ, int minK, int maxI, int maxJ, int maxK) {
		delegate.addRange(minI, minJ, minK, maxI, maxJ, maxK);
	}

	@Override
	public void setExtractorCallback(MiExtractorCallback callback) {
		delegate.setExtractorCallback(callback);
	}
}
