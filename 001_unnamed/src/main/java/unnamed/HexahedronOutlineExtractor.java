/*
 * Forwards every outline operation to one HexahedronExtractor2 built from the mesh in the
 * constructor. The extractor itself keeps no state beyond that delegate.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.outline.MiOutlineExtractHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

/**
 * Outline of a hexahedron IJK mesh: the counterpart of HexOutlineExtractor over the hexahedron
 * engine. Per-cell IJK sets and I-indexed sets are both mapped onto the outline.
 */
public class HexahedronOutlineExtractor<Topology extends MiHexahedronTopologyExplicitIjk, Geometry extends MiGeometryI> extends MiOutlineExtractHexahedronIjk {

    private IjkMeshUpdater<Topology> delegate;

    @Override
    public void addCellRange(int minI, int minJ, int minK, int maxI, int maxJ, int maxK) {
        delegate.addRange(minI, minJ, minK, maxI, maxJ, maxK);
    }

    @Override
    public void clearCellRanges() {
        delegate.clear();
    }

    /**
     * Maps a per-cell set indexed by (i, j, k) onto the outline cells.
     */
    @Override
    public MeXScalardSetI extractScalarSet(MiScalardSetIjk ijkDataSet) {
        return delegate.wrapPerCellScalarSet(ijkDataSet);
    }

    /**
     * Same as the scalar case, for per-cell IJK vectors.
     */
    @Override
    public MeXVec3dSetI extractVec3Set(MiVec3dSetIjk vec3dSet) {
        return delegate.wrapPerCellVectorSet(vec3dSet);
    }

    @Override
    public MeXScalardSetI extractScalarSet(MiScalardSetI dataSet) {
        return delegate.wrapScalarSet(dataSet);
    }

    @Override
    public MeXVec3dSetI extractVec3Set(MiVec3dSetI vec3dSet) {
        return delegate.wrapVectorSet(vec3dSet);
    }

    /**
     * Returns the mesh from the last build without rebuilding it.
     */
    @Override
    public MeXLineMeshUnstructured<MeXLineCell,
            MeXLineTopologyExplicitI<MeXLineCell>,
            MeXGeometryI> getExtract() {
        return delegate.getOutputMesh();
    }

    /**
     * Builds the outline, honouring the filter and any registered ranges, and returns it. Call
     * this before getExtract or any data set mapping.
     */
    @Override
    public MeXLineMeshUnstructured<MeXLineCell,
            MeXLineTopologyExplicitI<MeXLineCell>,
            MeXGeometryI> extractOutline(MiCellFilterIjk ijkCellFilter) {
        return delegate.buildMesh(ijkCellFilter);
    }

    public HexahedronOutlineExtractor(MiVolumeMeshHexahedronIjk<Topology, Geometry> mesh) {
        delegate = new HexahedronExtractor2<>(mesh);
    }

    /**
     * The delegate is the one that reports begin and end of extraction to this callback.
     */
    @Override
    public void setExtractorCallback(MiExtractorCallback externalCallback) {
        delegate.setExtractorCallback(externalCallback);
    }
}
