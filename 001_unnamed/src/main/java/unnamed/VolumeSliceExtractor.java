/*
 * Implements plane slicing of an unstructured volume mesh by expressing the slice plane as a
 * scalar function and handing it to an isosurface extractor. Each slice request first rewrites the
 * single shared direction function with the given direction and value, then asks the extractor for
 * the isovalue surface or line through that function. Because that function object is shared,
 * concurrent slice calls on one instance would overwrite each other's plane. Data-set extraction,
 * the current extract and callback registration are forwarded unchanged to the same isosurface
 * extractor.
 */
package unnamed;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.slice.MiPlaneSliceExtractUnstructured;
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

public class VolumeSliceExtractor<Cell extends MiVolumeCell, Topology extends MiVolumeTopologyExplicitI<Cell>, Geometry extends MiGeometryI> extends MiPlaneSliceExtractUnstructured {

	/**
	 * Every operation of this class runs through this extractor, which is built once from the mesh
	 * in the constructor.
	 */
	private IsosurfaceExtractor2<Cell, Topology, Geometry> volumeExtractor;
	/**
	 * A single mutable plane function reused for every slice, with each slice call overwriting it
	 * before extracting.
	 */
	private DirectionFunction plane;
	
	@Override
	public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> extractLineSlice(
			SbVec3d direction, double value, MiCellFilterI volumeCellFilter) {
		// The plane is updated first because the same object is passed to the extractor as the
		// cutting function.
		plane.setDirection(direction, value);
		return volumeExtractor.extractLineIsovalue(plane, volumeCellFilter);
	}
	
	/**
	 * Create with a volume mesh
	 * @param mesh volume mesh to extract from
	 */
	public VolumeSliceExtractor(MiVolumeMeshUnstructured<Cell, Topology, Geometry> mesh)
	{
		// The extractor does not receive the plane here; the plane is supplied only with each
		// slice call.
		volumeExtractor = new IsosurfaceExtractor2<Cell, Topology, Geometry>(mesh);
		plane = new DirectionFunction();
	}

	@Override
	public MeXScalardSetI extractScalarSet(MiScalardSetI dataSet) {
		return volumeExtractor.extractScalarSet(dataSet);
	}

	@Override
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract() {
		return volumeExtractor.getExtract();
	}

	@Override
	public void setExtractorCallback(MiExtractorCallback extractCallback) {
		// The callback is registered on the wrapped extractor, so notifications come from it
		// rather than from this class.
		volumeExtractor.setExtractorCallback(extractCallback);
	}

	@Override
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSlice(
			SbVec3d direction, double value,
			MiCellFilterI volumeCellFilter)
	{
		plane.setDirection(direction, value);
		// As for line slices, the plane is reset before the surface extraction that reads it.
		return volumeExtractor.extractIsovalue(plane, volumeCellFilter);
	}
	
	/**
	* Extract data set as a vec3d set
	* @param dataSet dataSet on the same binding
	* @return extracted data.
	*/
	@Override
	public MeXVec3dSetI extractVec3Set(MiVec3dSetI dataSet)
	{
		return volumeExtractor.extractVec3Set(dataSet);
	}
}
