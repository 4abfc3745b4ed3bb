/*
 * Extracts a spherical slice of an unstructured volume mesh by treating it as an isosurface of a
 * distance function. extractSlice sets the sphere's center and radius, then asks an
 * IsosurfaceExtractor2 for the surface of that function under the given cell filter. Data-set
 * extraction, getExtract and the callback are all handed to that same builder.
 */
package unnamed;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.slice.MiSphereSliceExtractUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

public class SphereSliceExtractor2<Cell extends MiVolumeCell, Topology extends MiVolumeTopologyExplicitI<Cell>, Geometry extends MiGeometryI> extends
		MiSphereSliceExtractUnstructured 
{
	/**
	 * The builder does all the extraction work. Data-set extraction and getExtract go to it, so
	 * they refer to whatever slice it extracted last.
	 */
	private IsosurfaceExtractor2<Cell, Topology, Geometry> builder;
	private PointDistanceFunction sphere;

	@Override
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSlice(
			SbVec3d center, double radius, MiCellFilterI filter) 
	{
		// The distance function is reconfigured in place before the builder evaluates it, so each
		// slice follows the latest center and radius. The radius is passed as the function's
		// scale.
		sphere.setOriginAndScale(center, radius);
		return builder.extractIsovalue(sphere, filter);
	}

	@Override
	public MeXVec3dSetI extractVec3Set(MiVec3dSetI set) 
	{
		return builder.extractVec3Set(set);
	}

	@Override
	public MeXScalardSetI extractScalarSet(MiScalardSetI set)
	{
		return builder.extractScalarSet(set);
	}

	@Override
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract() 
	{
		return builder.getExtract();
	}

	@Override
	public void setExtractorCallback(MiExtractorCallback callback) 
	{
		builder.setExtractorCallback(callback);
	}
	
	public SphereSliceExtractor2(MiVolumeMeshUnstructured<Cell,Topology,Geometry> mesh)
	{
		this.builder = new IsosurfaceExtractor2<Cell, Topology, Geometry>(mesh);
		this.sphere = new PointDistanceFunction();
	}
}
