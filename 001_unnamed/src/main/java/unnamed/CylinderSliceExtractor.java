package unnamed;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.slice.MiCylinderSliceExtractUnstructured;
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

/**
 * Cylinder slice extractor for unstructured volume meshes.
 *
 */
public class CylinderSliceExtractor<Cell extends MiVolumeCell, Topology extends MiVolumeTopologyExplicitI<Cell>, Geometry extends MiGeometryI>
    extends MiCylinderSliceExtractUnstructured
{
	/**
	 * One instance is reused, so each extractSlice replaces the previous axis and radius.
	 */
	private LinePointDistance slicePlane;
    private IsosurfaceExtractor2<Cell, Topology, Geometry> extractor;

    /**
     * Delegated to the same extractor that produced the slice.
     */
    @Override
    public MeXVec3dSetI extractVec3Set(MiVec3dSetI inputData)
    {
        return extractor.extractVec3Set(inputData);
    }

    @Override
    public MeXScalardSetI extractScalarSet(MiScalardSetI inputData)
    {
        return extractor.extractScalarSet(inputData);
    }	
	
    /**
     * Extract a cylindrical slice from the volume mesh.
	 * @param centre the central position of the cylinder, i.e. on the line axis
	 * @param radius the radius of the cylinder
	 * @param direction the direction of the line axis
     * @param filter a filter that can be used to specify which cells to include/exclude in processing
	 * @return the surface where the cylinder cuts the volume mesh
	 */
	@Override
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell,MeXSurfaceTopologyExplicitI<MeXSurfaceCell>,MeXGeometryI> extractSlice(SbVec3d centre, double radius, SbVec3d direction, MiCellFilterI filter)
	{    	
		// The line and radius must be set before extraction, since the extractor evaluates
		// slicePlane.
		slicePlane.setLine(centre, direction, radius);
        return extractor.extractIsovalue(slicePlane, filter);
	}
    
    @Override
    public void setExtractorCallback(MiExtractorCallback callback)
    {
        extractor.setExtractorCallback(callback);
    }
    
    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell,MeXSurfaceTopologyExplicitI<MeXSurfaceCell>,MeXGeometryI> getExtract() {
        // Returns whatever the delegate extracted last.
        return extractor.getExtract();
    }
    
    public CylinderSliceExtractor(MiVolumeMeshUnstructured<Cell,Topology,Geometry> mesh)
	{	
    	// The callback, data extraction and the result all go through this single extractor.
    	this.extractor = new IsosurfaceExtractor2<Cell,Topology,Geometry>(mesh);
		this.slicePlane = new LinePointDistance();
	}


}
