/*
 * Provides the MiIsosurfExtractIjk operations for a vertex hexahedron IJK mesh by forwarding each
 * call to one VertexSliceExtractor built from that mesh. Cell ranges and the callback are held by
 * the delegate, so range and callback changes take effect on its next extraction. getExtract
 * returns whatever surface the delegate holds, which is the result of the latest extractIsovalue.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.isosurf.MiIsosurfExtractIjk;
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
 * Isosurface extraction on an IJK hexahedron mesh.
 * 
 */
public class IsosurfaceExtractor<T extends MiTopologyIjk, G extends MiGeometryHexahedronIjk> extends
        MiIsosurfExtractIjk {

    /**
     * Created once in the constructor and used by every call; it owns the ranges, callback and
     * extracted surface.
     */
    private VertexSliceExtractor<T, G> delegate;

    /**
     * Extract the isosurface.
     * 
     * @param value
     *            the isosurface value
     * @param scalarSet
     *            the scalar field
     * @return the extracted surface mesh
     */
    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractIsovalue(
            double value, MiScalardSetIjk scalarSet, MiCellFilterIjk cellFilter) {
        return delegate.extractIsovalue(value, scalarSet, cellFilter);
    }

    @Override
    public MeXScalardSetI extractScalarSet(MiScalardSetIjk sourceData) {
        // Forwards to the delegate's per-cell scalar extraction, which maps source data onto the
        // current extract.
        return delegate.extractScalarPerCell(sourceData);
    }

    @Override
    public MeXVec3dSetI extractVec3Set(MiVec3dSetIjk sourceData) {
        // Forwards to the delegate's per-cell vector extraction, mirroring extractScalarSet.
        return delegate.extractVec3PerCell(sourceData);
    }

    @Override
    public void setExtractorCallback(MiExtractorCallback callback) {
        delegate.setExtractorCallback(callback);
    }

    @Override
    public void clearCellRanges() {
        // Clears the delegate's ranges; the delegate's clear is what empties them.
        delegate.clear();
    }

    @Override
    public void addCellRange(int i0, int i1, int j0, int j1, int k0, int k1) {
        // Inclusive or exclusive bounds follow the delegate's addRange as they stand; the
        // arguments are passed unchanged.
        delegate.addRange(i0, i1, j0, j1, k0, k1);
    }

    public IsosurfaceExtractor(MiVolumeMeshVertexHexahedronIjk<T, G> mesh) {
        delegate = new VertexSliceExtractor<T, G>(mesh);
    }

    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract() {
        return delegate.getExtract();
    }

}
