package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.skin.MiSkinExtractIjk;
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
 * Skin extractor for vertex hexahedron IJK meshes; the work is done by a {@link HexSurfaceMesh}.
 */
public class SkinExtractorAdapter<Topology extends MiTopologyIjk, Geometry extends MiGeometryHexahedronIjk>
        extends MiSkinExtractIjk {
    private HexSurfaceMesh<Topology, Geometry> delegate;

    /**
     * Extract a scalar data set onto the skin.
     *
     * @param input  scalar set to extract
     */
    @Override
    public MeXScalardSetI extractScalarSet(MiScalardSetIjk input) {
        return delegate.extractCellScalars(input);
    }

    /**
     * Extract a vector data set onto the skin.
     *
     * @param input vector set to extract
     */
    @Override
    public MeXVec3dSetI extractVec3Set(MiVec3dSetIjk input) {
        return delegate.extractCellVectors(input);
    }

    /**
     * Get the current skin extract.
     */
    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI>
    getExtract() {
        return delegate.getOutput();
    }

    /**
     * Extract the skin.
     *
     * @param filter cell filter
     */
    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI>
    extractSkin(MiCellFilterIjk filter) {
        return delegate.extractSurface(filter);
    }

    /**
     * Clear the set of cell ranges.
     */
    @Override
    public void clearCellRanges() {
        delegate.clear();
    }

    public SkinExtractorAdapter(MiVolumeMeshVertexHexahedronIjk<Topology, Geometry> meshIn) {
        this.delegate = new HexSurfaceMesh<>(meshIn);
    }

    /**
     * Get the skin mesh from the delegate.
     *
     * @return the skin mesh.
     */
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI>
    skinSurface() {
        return delegate.getSurfaceMesh();
    }

    /**
     * Add a range of cells to extract.
     *
     * @param minNodeI minimum index in i
     * @param minNodeJ minimum index in j
     * @param minNodeK minimum index in k
     * @param maxNodeI maximum index in i
     * @param maxNodeJ maximum index in j
     * @param maxNodeK maximum index in k
     */
    @Override
    public void addCellRange(int minNodeI, int minNodeJ, int minNodeK,
                             int maxNodeI, int maxNodeJ, int maxNodeK) {
        delegate.addRange(minNodeI, minNodeJ, minNodeK, maxNodeI, maxNodeJ, maxNodeK);
    }

    /**
     * Set the callback for progress monitoring.
     */
    @Override
    public void setExtractorCallback(MiExtractorCallback callback) {
        delegate.setExtractorCallback(callback);
    }
}
