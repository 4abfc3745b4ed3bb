package unnamed;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.slice.MiGridPlaneSliceExtractUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetIj;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetIj;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryIj;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyIj;

/**
 * Grid plane slice extractor for unstructured volume meshes. Each call is forwarded to the one
 * CurvilinearSurfaceSampler created from the mesh in the constructor. The sampler is this class's
 * only field, so the callback and the surface returned by getExtract are held there. extractGrid
 * passes the plane origin, the h and v values and the cell filter straight through. The scalar and
 * vector set extractions also go to that same sampler.
 */
public class GridPlaneSliceExtractor<Cell extends MiVolumeCell, Topology extends MiVolumeTopologyExplicitI<Cell>, Geometry extends MiGeometryI>
        extends MiGridPlaneSliceExtractUnstructured {

    private CurvilinearSurfaceSampler<Cell, Topology, Geometry>         sampler;
    
    public GridPlaneSliceExtractor(MiVolumeMeshUnstructured<Cell, Topology, Geometry> mesh) {
        // The sampler is created once per extractor and is never replaced.
        sampler = new CurvilinearSurfaceSampler<>( mesh );
    }

    
    @Override
    public MeXSurfaceMeshCurvilinear<MeXTopologyIj,MeXGeometryIj> extractGrid(SbVec3d origin, double h, double v, MiCellFilterI filter) {
        return sampler.getSurface( origin, h, v, filter );
    }

    @Override
    public MeXVec3dSetIj extractVec3Set(MiVec3dSetI lds) {
        return sampler.vectorSet( lds );
    }

    @Override
    public MeXScalardSetIj extractScalarSet(MiScalardSetI fis) {
        return sampler.scalarSet( fis );
    }

    @Override
    public  MeXSurfaceMeshCurvilinear<MeXTopologyIj,MeXGeometryIj> getExtract() {
        // No arguments are passed, so the result depends only on the sampler's current state and
        // not on new inputs.
        return sampler.getSurface();
    }

    @Override
    public void setExtractorCallback(MiExtractorCallback callback) {
        sampler.setExtractorCallback( callback );
    }
}
