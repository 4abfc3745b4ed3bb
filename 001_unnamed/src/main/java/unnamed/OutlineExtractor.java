/*
 * Provides the MiOutlineExtractIj operations for a curvilinear surface mesh by forwarding each
 * call to a LineMeshExtractor, built in the constructor as a CurvilinearSurfaceMesh. Cell ranges,
 * callback, data mapping and the extracted line mesh all live in the delegate. extractOutline runs
 * the delegate's extractCell with the given filter, and getExtract then returns the same
 * delegate's line mesh.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.outline.MiOutlineExtractIj;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIj;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryIj;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

public class OutlineExtractor<T extends MiTopologyIj, G extends MiGeometryIj> extends MiOutlineExtractIj {

    /**
     * Only object doing work here; every override reads or changes its state.
     */
    private LineMeshExtractor<T> delegate;

    @Override
    public MeXScalardSetI extractScalarSet(MiScalardSetIj sourceData) {
        return delegate.extractScalarSetIj(sourceData);
    }

    @Override
    public MeXVec3dSetI extractVec3Set(MiVec3dSetIj sourceData) {
        return delegate.extractVec3SetIj(sourceData);
    }

    @Override
    public void clearCellRanges() {
        delegate.clear();
    }

    @Override
    public void addCellRange(long i0, long i1, long j0, long j1) {
        // Indices stay long from this API into the delegate, without any narrowing.
        delegate.addRange(i0, i1, j0, j1);
    }

    @Override
    public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> extractOutline(
            MiCellFilterIj cellFilter) {
        // The filter is passed through as given, including null.
        return delegate.extractCell(cellFilter);
    }

    public OutlineExtractor(MiSurfaceMeshCurvilinear<T, G> mesh) {
        delegate = new CurvilinearSurfaceMesh<>(mesh);
    }

    @Override
    public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> getExtract() {
        return delegate.getLineMesh();
    }

    @Override
    public void setExtractorCallback(MiExtractorCallback aCallback) {
        delegate.setExtractorCallback(aCallback);
    }

}
