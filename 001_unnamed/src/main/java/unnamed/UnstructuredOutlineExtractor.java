package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.outline.MiOutlineExtractUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

/**
 * Adapts VolumeMeshView to the outline extractor API. Every call is forwarded to it.
 */
public class UnstructuredOutlineExtractor<Cell extends MiVolumeCell, Topology extends MiVolumeTopologyExplicitI<Cell>, Geometry extends MiGeometryI> extends MiOutlineExtractUnstructured {
    /**
     * Sole state: cell ranges, the callback and the extracts all live in this view.
     */
    private VolumeMeshView<Cell, Topology, Geometry> extractor;

    @Override
    public void addCellRange(long min, long max) {
        // Range bounds are interpreted by VolumeMeshView, including any open or out-of-range ends.
        this.extractor.addCellRange(min, max);
    }

    @Override
    public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> getExtract() {
        // Reads the view's line mesh without passing a filter, unlike extractOutline.
        return this.extractor.getLineMesh();
    }

    @Override
    public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> extractOutline(MiCellFilterI filter) {
        // The filter is passed to the view, which decides whether a new line mesh is built.
        return this.extractor.getFilteredLineMesh(filter);
    }

    @Override
    public void setExtractorCallback(MiExtractorCallback callback) {
        // The callback is stored in the view, not here, so it applies to the view's own extraction
        // work.
        this.extractor.setExtractorCallback(callback);
    }

    @Override
    public void clearCellRanges() {
        this.extractor.clearCellRanges();
    }

    public UnstructuredOutlineExtractor(MiVolumeMeshUnstructured<Cell, Topology, Geometry> source) {
        // The view is created once, so the source mesh is fixed for the life of this object.
        this.extractor = new VolumeMeshView<>(source);
    }

    @Override
    public MeXVec3dSetI extractVec3Set(MiVec3dSetI vec3dSet) {
        // Vector conversion is delegated to the view's vectorSetOf.
        return this.extractor.vectorSetOf(vec3dSet);
    }

    @Override
    public MeXScalardSetI extractScalarSet(MiScalardSetI scalar) {
        // Scalar conversion is delegated to the view's scalarSetOf.
        return this.extractor.scalarSetOf(scalar);
    }
}
