/*
 * Wraps a HexSliceExtractor built on the same mesh and on a PointDistanceFunction, forwarding
 * nearly every call to it. extractSlice writes the sphere's position and bias into the shared
 * distance function before asking the delegate to extract, so that function object is how slice
 * parameters reach the delegate. Cell ranges added or cleared here affect all later extractions.
 */
package unnamed;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.slice.MiSphereSliceExtractHexahedronIjk;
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

public class SphereSliceExtractor <Topology extends MiHexahedronTopologyExplicitIjk, Geometry extends MiGeometryI>
        extends MiSphereSliceExtractHexahedronIjk {
    private HexSliceExtractor<Topology, Geometry> delegate;
    /**
     * Initialized as a field, so it already exists when the constructor hands it to the delegate.
     */
    private PointDistanceFunction sliceCache = new PointDistanceFunction();

    @Override
    public MeXVec3dSetI extractVec3Set(MiVec3dSetI v) {
        return this.delegate.extractVec3Set(v);
    }

    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract() {
        return this.delegate.getSurfaceMesh();
    }

    @Override
    public MeXScalardSetI extractScalarSet(MiScalardSetIjk s) {
        // The three-index overloads cast the delegate to AbstractSurfaceExtractor2; the flat-index
        // overloads call it directly.
        return ((AbstractSurfaceExtractor2) this.delegate).extractScalarSet(s);
    }

    @Override
    public void setExtractorCallback(MiExtractorCallback cb) {
        this.delegate.setExtractorCallback(cb);
    }

    @Override
    public void addCellRange(int minX, int maxX, int minY, int maxY, int minZ, int maxZ) {
        this.delegate.addRange(minX, maxX, minY, maxY, minZ, maxZ);
    }

    public SphereSliceExtractor(MiVolumeMeshHexahedronIjk<Topology, Geometry> mesh) {
        this.delegate = new HexSliceExtractor<Topology, Geometry>(mesh, this.sliceCache);
    }

    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSlice(SbVec3d position, double positionBias, MiCellFilterIjk filter) {
        // touch runs only when the bias differs from the function's stored value. A change of
        // position alone is passed on only through setOriginAndScale.
        if (this.sliceCache.value != positionBias)
            this.sliceCache.touch();
        this.sliceCache.setOriginAndScale(position, positionBias);
        // Returns whatever mesh the delegate produces for the current filter and ranges.
        return this.delegate.extractCell(filter);
    }

    @Override
    public MeXVec3dSetI extractVec3Set(MiVec3dSetIjk v) {
        return ((AbstractSurfaceExtractor2) this.delegate).extractVec3Set(v);
    }

    @Override
    public MeXScalardSetI extractScalarSet(MiScalardSetI s) {
        return this.delegate.extractScalarSet(s);
    }

    @Override
    public void clearCellRanges() {
        // Drops every range added through addCellRange.
        this.delegate.clear();
    }
}
