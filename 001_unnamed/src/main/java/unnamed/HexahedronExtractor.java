/*
 * Adapts FilteredCellExtractor to an IJK hexahedron mesh by forwarding each overridden operation
 * to one IjkDataExtractor built from that mesh. Scalar and cell-vector sets are returned as views
 * through createScalarView and createVec3View. Node vectors and IJK vectors are extracted within a
 * cell filter. Cell ranges and the callback are passed straight through, so the range state lives
 * in the delegate.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;

/**
 * 
 * Class extracting data and geometry from IjkMesh instances.
 *
 * @param <T> - hexahedron topology explicit mesh
 * @param <G> - geometry type defining the mesh
 */
public class HexahedronExtractor<T extends MiHexahedronTopologyExplicitIjk, G extends MiGeometryI> extends FilteredCellExtractor {
	
	/**
	 * Created once in the constructor and not reassigned in this class, so ranges added here stay
	 * in effect until clearCellRanges is called.
	 */
	private IjkDataExtractor<T,G> delegate;


	public HexahedronExtractor(MiVolumeMeshHexahedronIjk<T, G> mesh) {
		delegate = new IjkDataExtractor<T,G>(mesh);
	}
	
	@Override
	public MiScalardSetI extractScalar(MiScalardSetIjk scalarData) {
		return delegate.createScalarView(scalarData);
	}
	
	@Override
	public GeometryStamp extract(MiVec3dSetI input, MiCellFilterIjk cellBounds) {
		// Plain node-vector input goes to extractNodeValues, while IJK vector input in
		// extractVector goes to extractCells.
		return delegate.extractNodeValues(input, cellBounds); 
	}

	@Override
	public GeometryStamp extractVector(MiVec3dSetIjk input, MiCellFilterIjk cellBounds) {
		return delegate.extractCells(input, cellBounds);
	}

	@Override
	public MiVec3dSetI extractCellVector(MiVec3dSetIjk cellData) {
		return delegate.createVec3View(cellData);
	}

	
	@Override
	public void clearCellRanges() {
		delegate.clear();
	}
	
	@Override
	public void addCellRange(int minI, int maxI, int minJ, int maxJ, int minK, int maxK) {
		delegate.addRange(minI, maxI, minJ, maxJ, minK, maxK);
	}
	
	@Override
	public void setExtractorCallback(MiExtractorCallback callback) {
		delegate.setExtractorCallback(callback);
	}
	
}
