/*
 * Wraps a library unstructured isosurface extractor for a volume mesh and feeds it node values
 * written from a TimedValue. Each surface or line extraction first fills the shared scalarDataSet
 * through the inherited writeNodeValues. It then passes the numeric value, that set and the filter
 * to the library extractor. The data set, extract and callback methods delegate to that same
 * extractor instance.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.isosurf.MiIsosurfExtractUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

public class IsosurfaceExtractor2<Cell extends MiVolumeCell, Topology extends MiVolumeTopologyExplicitI<Cell>, Geometry extends MiGeometryI>
		extends NodeDataWriter<Cell, Topology, Geometry> {

	/**
	 * Created once per mesh in the constructor and reused by every call.
	 */
	private MiIsosurfExtractUnstructured extractor;

	/**
	 * One buffer, rewritten on every extraction, so it holds only the values of the latest call.
	 */
	private ScalarDataSet3 scalarDataSet;

	public IsosurfaceExtractor2(
			MiVolumeMeshUnstructured<Cell, Topology, Geometry> mesh) {
		super(mesh);

		this.extractor = MiIsosurfExtractUnstructured.getNewInstance(mesh);

		this.scalarDataSet = new ScalarDataSet3();
	}

	public MeXScalardSetI extractScalarSet(MiScalardSetI scalarSet) {
		return this.extractor.extractScalarSet(scalarSet);
	}

	public MeXVec3dSetI extractVec3Set(MiVec3dSetI vec3dSet) {
		return this.extractor.extractVec3Set(vec3dSet);
	}

	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract() {
		return this.extractor.getExtract();
	}

	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractIsovalue(
			TimedValue value, MiCellFilterI filter) {
		// Node values must be written before extracting, because the extractor reads scalarDataSet
		// as the field being contoured.
		this.writeNodeValues(value, this.scalarDataSet);

		// The isovalue passed is value.getValue(), so the same TimedValue both selects the data
		// and sets the level.
		return this.extractor.extractIsovalue(value.getValue(),
				this.scalarDataSet, filter);
	}
	
	public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> extractLineIsovalue(
			TimedValue value, MiCellFilterI filter) {
		// Same two steps as extractIsovalue, but the library builds a line mesh instead of a
		// surface mesh.
		this.writeNodeValues(value, this.scalarDataSet);

		return this.extractor.extractLineIsovalue(value.getValue(),
				this.scalarDataSet, filter);
	}

	public void setExtractorCallback(MiExtractorCallback callback) {
		extractor.setExtractorCallback(callback);

	}

}
