/*
 * Adapts a hexahedral IJK volume mesh to the library's cell-extract interface. Every call is
 * forwarded to one HexCellExtraction, which the constructor creates from that mesh. This class
 * holds no other state.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXStringSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

public class HexCellExtractor2<T extends MiTopologyIjk, G extends MiGeometryHexahedronIjk> extends MiCellExtractIjk {
	/**
	 * Assigned only in the constructor, so added ranges and results stay with this one object
	 * across calls.
	 */
	private HexCellExtraction<T, G> extractor;
	
	@Override
	public MeXVec3dSetI extractVec3Set(MiVec3dSetIjk dataSet) {
		return extractor.extractVec3dSetIjk(dataSet);
	}

	@Override
	public MeXScalardSetI extractScalarSet(MiScalardSetIjk dataSet) {
		return extractor.extractScalarSetIjk(dataSet);
	}

	@Override
	public MeXStringSetI extractStringSet(MiStringSetIjk dataSet) {
		return extractor.extractStringSetIjk(dataSet);
	}

	@Override
	public void addCellRange(int minI, int maxI, int minJ, int maxJ,
			int minK, int maxK) {
		// The bounds pass through unchanged; clearCellRanges removes them through extractor.clear.
		extractor.addRange(minI, maxI, minJ, maxJ, minK, maxK);
	}

	@Override
	public void clearCellRanges() {
		extractor.clear();
	}

	@Override
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCell(int[] boundingEdges, double isovalue, MiCellFilterIjk filter) {
		return extractor.extractSurface(boundingEdges, isovalue, filter);
	}

	@Override
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCell(double isovalue, MiCellFilterIjk filter) {
		return extractor.updateMesh(isovalue, filter);
	}

	@Override
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract() {
		return extractor.getResult();
	}

	@Override
	public void setExtractorCallback(MiExtractorCallback extractionMonitor) {
		extractor.setExtractorCallback(extractionMonitor);
	}

	public HexCellExtractor2(MiVolumeMeshVertexHexahedronIjk<T, G> mesh) {
		extractor= new HexCellExtraction<T, G>(mesh);
	}
}
