/*
 * Implements the library's cylinder slice extraction for IJK hexahedron meshes by forwarding every
 * call to a HexSliceExtractor. That extractor is built around a LinePointDistance function, which
 * extractSlice updates with the cylinder axis end points and radius before each extraction. Cell
 * ranges, the callback and scalar or vector data set extraction pass straight through.
 */
package unnamed;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.slice.MiCylinderSliceExtractHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

public class CylinderSliceExtractor2<Topology extends MiHexahedronTopologyExplicitIjk, Geometry extends MiGeometryI> extends MiCylinderSliceExtractHexahedronIjk{

	/**
	 * Does the cell visiting and the data extraction, using lineDistance as its function.
	 */
	private HexSliceExtractor<Topology, Geometry> sliceExtractor;
	/**
	 * The same object is handed to sliceExtractor, so the line and radius set in extractSlice are
	 * seen by the following extractCell.
	 */
	private LinePointDistance lineDistance;


	@Override
	public void addCellRange(int i0, int i1, int j0, int j1, int k0, int k1) {
		// Ranges are handed to sliceExtractor; clearCellRanges calls its clear().
		sliceExtractor.addRange(i0, i1, j0, j1, k0, k1);		
	}

	@Override
	public MeXScalardSetI extractScalarSet(MiScalardSetI in) {
		return sliceExtractor.extractScalarSet(in);
	}

	@Override
	public MeXScalardSetI extractScalarSet(MiScalardSetIjk in) {
		return sliceExtractor.extractScalarSet(in);
	}

	public CylinderSliceExtractor2(MiVolumeMeshHexahedronIjk<Topology, Geometry> mesh) {
		lineDistance = new LinePointDistance();
		sliceExtractor = new HexSliceExtractor<Topology, Geometry>(mesh, lineDistance);
	}

	@Override
	public MeXVec3dSetI extractVec3Set(MiVec3dSetI in) {
		return sliceExtractor.extractVec3Set(in);
	}

	@Override
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract() {
		return sliceExtractor.getSurfaceMesh();
	}

	@Override
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSlice(
			SbVec3d lineStart,
			double radius,
			SbVec3d lineEnd, 
			MiCellFilterIjk cellFilter) {

		// touch() runs only when the radius differs from the held value, e.g. 2.0 becoming 2.5. A
		// new line with the same radius relies on setLine alone.
		if ((lineDistance.value != radius)){
			lineDistance.touch();
		}
		
		lineDistance.setLine(lineStart, lineEnd, radius);
		// The filter is applied by sliceExtractor, not checked here.
		return sliceExtractor.extractCell(cellFilter);
	}

	@Override
	public void setExtractorCallback(MiExtractorCallback callback) {
		sliceExtractor.setExtractorCallback(callback);		
	}

	@Override
	public MeXVec3dSetI extractVec3Set(MiVec3dSetIjk in) {
		return sliceExtractor.extractVec3Set(in);
	}

	@Override
	public void clearCellRanges() {
		sliceExtractor.clear();		
	}


}
