/*
 * Implements the unstructured isosurface interface by forwarding each call to one
 * CachedVolumeExtractor, built from the mesh in the constructor. Surface and line extraction take
 * the same isovalue, scalar set and filter. The scalar and vector set methods go to the
 * extractor's interpolation methods, and getExtract returns the extractor's current surface mesh.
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

/**
 * Isosurface extractor for unstructured volume meshes.
 * All work is delegated to a caching extractor.
 */
public class UnstructuredIsosurfaceExtractor<Cell extends MiVolumeCell, Topology extends MiVolumeTopologyExplicitI<Cell>, Geometry extends MiGeometryI> extends MiIsosurfExtractUnstructured
{
    /**
     * Created once from the mesh and kept for the object's whole life; it is the only state this
     * class holds.
     */
    private CachedVolumeExtractor<Cell, Topology, Geometry> extractor;

    public UnstructuredIsosurfaceExtractor(MiVolumeMeshUnstructured<Cell, Topology, Geometry> mesh)
    {
        extractor = new CachedVolumeExtractor<>(mesh);
    }
    
    /**
     * The isovalue, scalar set and filter are passed on unchanged; the filter limits which cells
     * take part.
     */
    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractIsovalue(final double isovalue, final MiScalardSetI scalar, final MiCellFilterI filter)
    {
        return extractor.extractFiltered(isovalue, scalar, filter);
    }

    /**
     * The line variant takes the same arguments as the surface variant but returns a line mesh.
     */
    @Override
    public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> extractLineIsovalue(final double isovalue, final MiScalardSetI scalar, final MiCellFilterI filter)
    {
        return extractor.extractLines(isovalue, scalar, filter);
    }

    /**
     * User vectors are handed to the extractor's vector interpolation.
     */
    @Override
    public MeXVec3dSetI extractVec3Set(final MiVec3dSetI userVec3Set)
    {
        return extractor.interpolateVec3(userVec3Set);
    }

    @Override
    public void setExtractorCallback(final MiExtractorCallback extractorCallback)
    {
        extractor.setExtractorCallback(extractorCallback);
    }

    @Override
    public MeXScalardSetI extractScalarSet(MiScalardSetI SI_scalarSet)
    {
        return extractor.interpolateScalars(SI_scalarSet);
    }

    /**
     * Returns the surface mesh held by the extractor rather than one kept here.
     */
    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract() {
        return extractor.getSurfaceMesh();
    }
}
