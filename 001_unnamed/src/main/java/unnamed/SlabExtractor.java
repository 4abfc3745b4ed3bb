/*
 * Implements the library's slab extraction for IJK hexahedron meshes by forwarding each call to a
 * HexahedronMeshWrapper. Non-IJK data sets go through the wrapper's create methods and IJK data
 * sets through its get methods. Cell ranges and the callback are handed to the wrapper, and the
 * slab surface comes from its extractSurface. getSurfaceMesh2 exposes a second surface mesh of the
 * wrapper.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.slab.MiSlabExtractHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.Dimension;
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

public class SlabExtractor<Topology extends MiHexahedronTopologyExplicitIjk, Geometry extends MiGeometryI> extends MiSlabExtractHexahedronIjk {

	/**
	 * The only state; built from the mesh in the constructor and used by every method.
	 */
	private HexahedronMeshWrapper<Topology, Geometry> slabExtractor;

	@Override
	public MeXScalardSetI extractScalarSet(MiScalardSetI in) {
		// Non-IJK scalar sets go to createScalarDataSet, unlike the IJK overload below, which uses
		// getScalarSet.
		return slabExtractor.createScalarDataSet(in);
	}

	@Override
	public MeXScalardSetI extractScalarSet(MiScalardSetIjk in) {
		return slabExtractor.getScalarSet(in);
	}

	public SlabExtractor(MiVolumeMeshHexahedronIjk<Topology, Geometry> mesh) {
		slabExtractor = new HexahedronMeshWrapper<Topology, Geometry>(mesh);
	}

	@Override
	public MeXVec3dSetI extractVec3Set(MiVec3dSetI in) {
		// The same split holds for vectors: createVec3dDataSet here, getVectorSet for the IJK
		// overload.
		return slabExtractor.createVec3dDataSet(in);
	}

	@Override
	public MeXVec3dSetI extractVec3Set(MiVec3dSetIjk in) {
		return slabExtractor.getVectorSet(in);
	}

	@Override
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSlab(
			int slabIndex, 
			int slabThickness,
			Dimension dimension,
			MiCellFilterIjk cellFilter) {

		// Index, thickness, dimension and filter are passed on unchanged, so all selection rules
		// live in the wrapper.
		return slabExtractor.extractSurface(slabIndex, slabThickness, dimension, cellFilter);
	}

	@Override
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract() {
		return slabExtractor.getSurfaceMesh();
	}

	@Override
	public void addCellRange(int i0, int i1, int j0, int j1, int k0, int k1) {
		slabExtractor.addRange(i0, i1, j0, j1, k0, k1);		
	}

	@Override
	public void setExtractorCallback(MiExtractorCallback callback) {
		slabExtractor.setExtractorCallback(callback);		
	}

	@Override
	public void clearCellRanges() {
		slabExtractor.clear();		
	}
	
	/**
	 * Not an interface override; gives callers the wrapper's getSurfaceMesh2 in addition to
	 * getExtract.
	 */
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getSurfaceMesh2(){
		return slabExtractor.getSurfaceMesh2();
	}
}
