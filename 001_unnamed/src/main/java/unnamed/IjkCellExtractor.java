package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetI;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXStringSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

public class IjkCellExtractor<HexTopoT extends MiHexahedronTopologyExplicitIjk, G extends MiGeometryI>
    extends MiCellExtractHexahedronIjk
{
    /**
     * Created once per extractor and never replaced, so it spans all calls made on this object.
     */
    private HexahedronIjkCellSet<HexTopoT, G> cellSet;
    
    public IjkCellExtractor(final MiVolumeMeshHexahedronIjk<HexTopoT, G> mesh) {
        this.cellSet = new HexahedronIjkCellSet<HexTopoT, G>(mesh);
    }
    
    @Override
    public void clearCellRanges() {
        this.cellSet.clear();
    }
    
    @Override
    public MeXScalardSetI extractScalarSet(final MiScalardSetIjk dataSet) {
        // IJK-indexed sets go to the matching Ijk methods of cellSet with no binding check, unlike
        // the single-index overloads further down.
        return this.cellSet.extractScalarSetIjk(dataSet);
    }
    
    @Override
    public MeXVec3dSetI extractVec3Set(final MiVec3dSetIjk dataSet) {
        return this.cellSet.extractVec3dSetIjk(dataSet);
    }
    
    @Override
    public MeXStringSetI extractStringSet(final MiStringSetIjk dataSet) {
        return this.cellSet.extractStringSetIjk(dataSet);
    }
    
    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract() {
        // The mesh comes from cellSet.getResult; this class keeps no reference to it.
        return this.cellSet.getResult();
    }
    
    @Override
    public void addCellRange(final int iMin, final int iMax, final int jMin, final int jMax, final int kMin, final int kMax) {
        this.cellSet.addRange(iMin, iMax, jMin, jMax, kMin, kMax);
    }
    
    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCell(final int[] indices, final double factor, final MiCellFilterIjk cellFilterIjk) {
        // Takes an index array, a factor and a filter and goes through extractSurface, unlike the
        // overload taking a single value.
        return this.cellSet.extractSurface(indices, factor, cellFilterIjk);
    }
    
    @Override
    public MeXScalardSetI extractScalarSet(final MiScalardSetI dataSetI) {
        // Only PER_NODE binding is forwarded; any other binding throws
        // UnsupportedOperationException with a message from RunningStatistics.decode. The vector
        // and string overloads below follow the same rule.
        if (dataSetI.getBinding() == DataBinding.PER_NODE) {
            return this.cellSet.extractScalarSet(dataSetI);
        }
        throw new UnsupportedOperationException(RunningStatistics.decode(""));
    }
    
    @Override
    public MeXVec3dSetI extractVec3Set(final MiVec3dSetI dataSetI) {
        if (dataSetI.getBinding() == DataBinding.PER_NODE) {
            return this.cellSet.extractVec3dSet(dataSetI);
        }
        throw new UnsupportedOperationException(RunningStatistics.decode(""));
    }
    
    @Override
    public MeXStringSetI extractStringSet(final MiStringSetI dataSetI) {
        if (dataSetI.getBinding() == DataBinding.PER_NODE) {
            return this.cellSet.extractStringSet(dataSetI);
        }
        throw new UnsupportedOperationException(RunningStatistics.decode(""));
    }
    
    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCell(final double planeValue, final MiCellFilterIjk cellFilter) {
        // Takes a single value instead of an index array and goes through cellSet.updateMesh
        // rather than extractSurface.
        return this.cellSet.updateMesh(planeValue, cellFilter);
    }
    
    @Override
    public void setExtractorCallback(final MiExtractorCallback callback) {
        // The callback is handed to the cell set; this extractor keeps no reference to it.
        this.cellSet.setExtractorCallback(callback);
    }
}
