/*
 * Adapts a vertex hexahedron mesh to the IJK slab extraction interface by forwarding each call to
 * one VertexHexSlabExtractor built from that mesh. Cell ranges added or cleared here are handed to
 * that same extractor before extractions, and scalar and vector sets are mapped through it as
 * well, so the delegate holds all the state.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.slab.MiSlabExtractIjk;
import com.calnedor.meshvizxlm.mesh.Dimension;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

/**
 * Surface extractor for a hexahedral mesh. Uses the VertexHexSlabExtractor
 * under the covers.
 */
public class SurfaceExtractorIjk<Topology extends MiTopologyIjk, Geometry extends MiGeometryHexahedronIjk>
    extends MiSlabExtractIjk {

    /**
     * This class keeps no state of its own; everything lives in this delegate.
     */
    private VertexHexSlabExtractor<Topology, Geometry> extractor;

    public SurfaceExtractorIjk(MiVolumeMeshVertexHexahedronIjk<Topology, Geometry> mesh) {
        this.extractor= new VertexHexSlabExtractor<Topology, Geometry>(mesh);
    }

    @Override
    public MeXVec3dSetI extractVec3Set(MiVec3dSetIjk sourceSet) {
        return this.extractor.getVectorSet(sourceSet);
    }

    @Override
    public MeXScalardSetI extractScalarSet(MiScalardSetIjk sourceSet) {
        return this.extractor.getScalarSet(sourceSet);
    }

    @Override
    public void setExtractorCallback(MiExtractorCallback callback) {
        this.extractor.setExtractorCallback(callback);
    }

    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract() {
        // getExtract and getSurfaceMesh call different extractor methods, getSurfaceMesh and
        // getSurfaceMesh3.
        return this.extractor.getSurfaceMesh();
    }

    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getSurfaceMesh() {
        return this.extractor.getSurfaceMesh3();
    }

    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSlab(int index, int count, Dimension dim, MiCellFilterIjk filter) {
        // index, count and dim pick the slab; the filter is passed on unchanged.
        return this.extractor.extractSurface(index, count, dim, filter);
    }

    @Override
    public void clearCellRanges() {
        this.extractor.clear();
    }

    @Override
    public void addCellRange(int iMin, int jMin, int kMin, int iMax, int jMax, int kMax) {
        // The six bounds are forwarded in the same order, all minima then all maxima.
        this.extractor.addRange(iMin, jMin, kMin, iMax, jMax, kMax);
    }

}
