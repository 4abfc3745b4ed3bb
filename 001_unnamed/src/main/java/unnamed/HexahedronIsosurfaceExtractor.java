/*
 * Isosurface extractor for explicit IJK hexahedron meshes that forwards every call to a
 * CellFilteredExtractor built from the mesh. Cell ranges and the callback are handed to that
 * delegate, so range edits and callback setup made here apply to the next extractIsovalue call.
 * getExtract returns whatever extract the delegate holds. IJK data sets and plain indexed data
 * sets go to different delegate methods: indexed sets are wrapped, while IJK sets are extracted
 * per cell.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.isosurf.MiIsosurfExtractHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

public class HexahedronIsosurfaceExtractor<Topology extends MiHexahedronTopologyExplicitIjk, Geometry extends MiGeometryI> extends MiIsosurfExtractHexahedronIjk {
    private CellFilteredExtractor<Topology, Geometry> delegate;

    @Override
    public MeXVec3dSetI extractVec3Set(MiVec3dSetI ds) {
        return delegate.wrapVec3dSet(ds);
    }

    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract() {
        return delegate.getExtract();
    }

    @Override
    public void clearCellRanges() {
        delegate.clear();
    }

    /**
     * IJK scalar overload; it calls extractIsoSurfaceIjk, while the indexed overload calls
     * extractIsoSurface.
     */
    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractIsovalue(double isoValue, MiScalardSetIjk scalars, MiCellFilterIjk cellFilter) {
        return delegate.extractIsoSurfaceIjk(isoValue, scalars, cellFilter);
    }

    /**
     * The delegate is created once here and no other method in this class assigns it.
     */
    public HexahedronIsosurfaceExtractor(MiVolumeMeshHexahedronIjk<Topology, Geometry> mesh) {
        this.delegate = new CellFilteredExtractor<Topology, Geometry>(mesh);
    }

    @Override
    public void addCellRange(int iMin, int iMax, int jMin, int jMax, int kMin, int kMax) {
        delegate.addRange(iMin, iMax, jMin, jMax, kMin, kMax);
    }

    @Override
    public MeXScalardSetI extractScalarSet(MiScalardSetI sds) {
        return delegate.wrapScalarSet(sds);
    }

    @Override
    public MeXScalardSetI extractScalarSet(MiScalardSetIjk sds) {
        return delegate.extractScalarPerCell(sds);
    }

    @Override
    public MeXVec3dSetI extractVec3Set(MiVec3dSetIjk vec3dSets) {
        return delegate.extractVec3PerCell(vec3dSets);
    }

    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractIsovalue(double isoValue, MiScalardSetI scalars, MiCellFilterIjk cellFilter) {
        return delegate.extractIsoSurface(isoValue, scalars, cellFilter);
    }

    @Override
    public void setExtractorCallback(MiExtractorCallback extractorCallback) {
        delegate.setExtractorCallback(extractorCallback);
    }
}
