/*
 * Declares the extraction contract for curvilinear surface meshes: a surface built from the cells
 * a filter accepts, plus scalar sets extracted for it, with callback relaying inherited.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorIj;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryIj;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

/**
 * Extractor for curvilinear surface meshes.
 */
public abstract class CurvilinearSurfaceExtractor extends ExtractorCallbackRelay implements MiExtractorIj {

    /**
     * Factory that wraps the mesh in a CellRangeSurfaceMesh, so callers get an extractor without
     * naming the concrete class.
     */
    public static <
           T extends MiTopologyIj,
           G extends MiGeometryIj> CurvilinearSurfaceExtractor of(MiSurfaceMeshCurvilinear<T, G> mesh) {
        return new CellRangeSurfaceMesh<>(mesh);
    }

    /**
     * Extracts the surface mesh of the cells accepted by the filter.
     */
    public abstract MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI>
    extractSurface(MiCellFilterIj cellFilter);

    public abstract MeXScalardSetI extractScalarSet(MiScalardSetIj dataSet);
}
