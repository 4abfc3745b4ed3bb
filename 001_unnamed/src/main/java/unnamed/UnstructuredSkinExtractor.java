/*
 * Skin extractor for unstructured volume meshes, built on two helpers over the same mesh. A
 * VolumeSurfaceExtractor handles the surface skin and its data sets, and a VolumeMeshView handles
 * the line skin. Cell ranges and the callback are sent to both helpers, so surface and line
 * extraction work on the same ranges and report through the same callback. Data set extraction and
 * getExtract use only the surface helper.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.skin.MiSkinExtractUnstructured;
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

public class UnstructuredSkinExtractor<Cell extends MiVolumeCell, Topology extends MiVolumeTopologyExplicitI<Cell>, Geometry extends MiGeometryI>
        extends MiSkinExtractUnstructured
{

    private VolumeSurfaceExtractor<Cell,Topology,Geometry>    surfaceExtractor;
    private VolumeMeshView<Cell, Topology, Geometry>          lineExtractor;
    
    public UnstructuredSkinExtractor(MiVolumeMeshUnstructured<Cell, Topology, Geometry> m) {
        surfaceExtractor = new VolumeSurfaceExtractor<>( m );
        // Both helpers are built from the same mesh m, so shared cell ranges refer to the same
        // cells.
        lineExtractor = new VolumeMeshView<>( m );
    }
    
    @Override
    public  MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSkin(MiCellFilterI filter) {
        return surfaceExtractor.extractFiltered( filter );
    }

    @Override
    public MeXVec3dSetI extractVec3Set(MiVec3dSetI lds) {
        // The vectors come from the surface helper, which ties them to the surface skin and not to
        // the line skin.
        return surfaceExtractor.extractVectors( lds );
    }
    
    @Override
    public MeXScalardSetI extractScalarSet(MiScalardSetI fis) {
        return surfaceExtractor.extractScalars( fis );
    }

    @Override
    public void clearCellRanges() {
        surfaceExtractor.clearCellRanges();
        // Both helpers are cleared together; otherwise one would keep ranges the other had
        // dropped.
        lineExtractor.clearCellRanges();
    }

    @Override
    public void addCellRange(long iMin, long iMax) {
        surfaceExtractor.addCellRange( iMin, iMax );
        // iMin and iMax are passed unchanged to both helpers.
        lineExtractor.addCellRange( iMin, iMax );
    }

    @Override
    public  MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract() {
        // Returns the surface helper's mesh; the line skin is available only through
        // extractLineSkin.
        return surfaceExtractor.getSurfaceMesh();
    }

    @Override
    public void setExtractorCallback(MiExtractorCallback callback) {
        surfaceExtractor.setExtractorCallback( callback );
        lineExtractor.setExtractorCallback( callback );
    }

    @Override
    public  MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> extractLineSkin(MiCellFilterI filter) {
        // The line skin takes its own filter argument, separate from the one given to extractSkin.
        return lineExtractor.getFilteredLineMesh( filter );
    }
    
}
