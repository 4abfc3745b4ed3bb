/*
 * Outline extractor for vertex-hexahedron IJK meshes that forwards its operations to an
 * IjkMeshUpdater built as a LineMeshExtractorIjk over the mesh. Cell ranges, the extractor
 * callback and outline building all live in the delegate, so state carried between calls, such as
 * ranges and the extracted line mesh, belongs to it. Only per-cell scalar and vector data sets can
 * be extracted; other bindings throw UnsupportedOperationException.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.cell.MxPolyhedronCellExtract;
import com.calnedor.meshvizxlm.extractors.outline.MiOutlineExtractIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

public class HexOutlineExtractor<Topology extends MiTopologyIjk, Geometry extends MiGeometryHexahedronIjk> extends MiOutlineExtractIjk {

    private IjkMeshUpdater<Topology> delegate;
    
    @Override
    public void addCellRange(int minBegI, int maxEndI, int minBegJ, int maxEndJ, int minBegK, int maxEndK) {
        delegate.addRange(minBegI, maxEndI, minBegJ, maxEndJ, minBegK, maxEndK);
    }

    @Override
    public void clearCellRanges() {
        delegate.clear();
    }

    @Override
    public MeXScalardSetI extractScalarSet(MiScalardSetIjk ijkDataSet) {
        // Per-cell data is wrapped by the delegate to follow the outline's cells; any other
        // binding falls through to the exception.
        if (ijkDataSet.getBinding() == DataBinding.PER_CELL) {
            return delegate.wrapPerCellScalarSet(ijkDataSet);
        }
        throw new UnsupportedOperationException(MxPolyhedronCellExtract.j(""));
    }

    @Override
    public MeXVec3dSetI extractVec3Set(MiVec3dSetIjk vec3dSet) {
        if (vec3dSet.getBinding() == DataBinding.PER_CELL) {
            // Same rule as for scalars: only per-cell vectors are wrapped.
            return delegate.wrapPerCellVectorSet(vec3dSet);
        }
        throw new UnsupportedOperationException(BoundingBox2.decodeText(""));
    }

    @Override
    public MeXLineMeshUnstructured<MeXLineCell,
            MeXLineTopologyExplicitI<MeXLineCell>,
            MeXGeometryI> getExtract() {
        // getExtract and getOutlineMesh call different delegate accessors, getOutputMesh and
        // getLineMesh; which mesh each returns is decided by the delegate.
        return delegate.getOutputMesh();
    }

    public MeXLineMeshUnstructured<MeXLineCell,
            MeXLineTopologyExplicitI<MeXLineCell>,
            MeXGeometryI> getOutlineMesh() {
        return delegate.getLineMesh();
    }

    @Override
    public MeXLineMeshUnstructured<MeXLineCell,
            MeXLineTopologyExplicitI<MeXLineCell>,
            MeXGeometryI> extractOutline(MiCellFilterIjk ijkCellFilter) {
        // The filter is passed as given; building and any caching happen in the delegate.
        return delegate.buildMesh(ijkCellFilter);
    }

    public HexOutlineExtractor(MiVolumeMeshVertexHexahedronIjk<Topology, Geometry> mesh) {
        // The delegate's topology type is inferred from the mesh's type parameters.
        delegate = new LineMeshExtractorIjk<>(mesh);
    }

    @Override
    public void setExtractorCallback(MiExtractorCallback externalCallback) {
        delegate.setExtractorCallback(externalCallback);
    }
}
