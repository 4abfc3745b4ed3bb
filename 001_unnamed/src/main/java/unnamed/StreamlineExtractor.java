/*
 * Implements the library's unstructured streamline extraction by forwarding every setting and
 * extraction call to a CurvilinearMeshExtractor. No constructor here assigns that extractor, so a
 * subclass must set it before any call, as the surface variant does. Extracted lines and their
 * scalar or vector data sets come back as lists.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.streamline.IntegrationDirection;
import com.calnedor.meshvizxlm.extractors.streamline.MiStreamlineExtractUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.util.List;

public class StreamlineExtractor<Cell extends MiCell, Topology extends MiTopologyExplicitI<Cell>, Geometry extends MiGeometryI>
	extends MiStreamlineExtractUnstructured {

	/**
	 * Public and never assigned in this class; every method dereferences it, so it must be set
	 * before the first call.
	 */
	public CurvilinearMeshExtractor<Cell, Topology, Geometry> extractor;
	
	@Override
	public void setIntegrationStepLengthFactor(double factor) {
		// Each setter only forwards its value; any range handling belongs to extractor.
		extractor.setIntegrationStepLengthFactor(factor);
	}

	@Override
	public void setIntegrationDirection(IntegrationDirection direction) {
		extractor.setIntegrationDirection(direction);
	}

	@Override
	public void setMaxLifeTime(double time) {
		extractor.setMaxLifeTime(time);
	}

	@Override
	public void setMinSpeed(double minSpeed) {
		extractor.setMinSpeed(minSpeed);
	}

	@Override
	public void setMaxLength(double length) {
		extractor.setMaxLength(length);

	}

	@Override
	public void setIntegrationMaxStepNumber(int stepCount) {
		extractor.setIntegrationMaxStepNumber(stepCount);
	}
	
	@Override
	public List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> extractStreamlines(MiVec3dSetI gradient, MiCellFilterI filter, double[]... seeds) {
		return extractor.extractLines(gradient, filter, seeds);
	}


	@Override
	public List<MeXVec3dSetI> extractVec3Set(MiVec3dSetI in) {
		return extractor.extractVec3dSets(in);
	}

	@Override
	public List<MeXScalardSetI> extractScalarSet(MiScalardSetI in) {
		return extractor.extractScalarSets(in);
	}

	@Override
	public List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> getExtract() {
		return extractor.getLines();
	}

	@Override
	public void setExtractorCallback(MiExtractorCallback callback) {
		extractor.setExtractorCallback(callback);		
	}


}
