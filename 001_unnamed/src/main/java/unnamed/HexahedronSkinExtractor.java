/*
 * Adapts a hexahedron IJK mesh to the library's skin-extraction interface by forwarding every call
 * to one HexCellExtractor, built from the mesh in the constructor. The delegate is the only state,
 * so the cell ranges added through addCellRange, the callback and the last extracted surface all
 * live in it. Scalar and vector sets are split by type: IJK-indexed sets and linear-indexed sets
 * go to different delegate methods.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.skin.MiSkinExtractHexahedronIjk;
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

public class HexahedronSkinExtractor<Topology extends MiHexahedronTopologyExplicitIjk, Geometry extends MiGeometryI>
        extends MiSkinExtractHexahedronIjk
{
    /**
     * The delegate's extractCellScalars handles IJK scalar sets as cell data, unlike the
     * linear-indexed overload further down.
     */
    @Override
    public MeXScalardSetI extractScalarSet(MiScalardSetIjk set) {
        return delegate.extractCellScalars(set);
    }

    @Override
    public MeXVec3dSetI extractVec3Set(MiVec3dSetIjk set) {
        return delegate.extractCellVectors(set);
    }

    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSkin(MiCellFilterIjk skinFilter) {
        return delegate.extractSurface(skinFilter);
    }

    /**
     * This method is not part of the overridden interface. It reads the delegate's surface mesh
     * through getSurfaceMesh, while getExtract reads getOutput.
     */
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getSkinMesh() {
        return delegate.getSurfaceMesh();
    }

    @Override
    public void clearCellRanges() {
        // Clears the ranges that addCellRange built up in the delegate.
        delegate.clear();
    }

    @Override
    public void addCellRange(int iStartIndex, int iEndIndex, int jStartIndex, int jEndIndex, int kStartIndex, int kEndIndex) {
        // The bounds pass through in the same i, j, k start/end order, and no checking happens
        // here.
        delegate.addRange(iStartIndex,iEndIndex, jStartIndex, jEndIndex, kStartIndex, kEndIndex);
    }

    @Override
    public MeXVec3dSetI extractVec3Set(MiVec3dSetI set) {
        return delegate.extractVec3Set(set);
    }

    @Override
    public MeXScalardSetI extractScalarSet(MiScalardSetI set) {
        // Linear-indexed scalar sets go to extractScalarSet2, a separate path from the IJK
        // overload.
        return delegate.extractScalarSet2(set);
    }

    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract() {
        return delegate.getOutput();
    }

    @Override
    public void setExtractorCallback(MiExtractorCallback callback) {
        delegate.setExtractorCallback(callback);
    }

    public HexahedronSkinExtractor(MiVolumeMeshHexahedronIjk<Topology, Geometry> mesh) {
        this.delegate = new HexCellExtractor<Topology, Geometry>(mesh);
    }

    private HexCellExtractor<Topology, Geometry> delegate;
}
