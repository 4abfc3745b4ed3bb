package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

/**
 * <p>
 * {@link CellFilteredExtractor} extracts isosurface as {@link MeXSurfaceMesh} from the
 * provided cells identified by {@link MiCellFilterIjk}.
 * </p>
 */
@SuppressWarnings("rawtypes")
public class CellFilteredExtractor<InputTopology extends MiHexahedronTopologyExplicitIjk, InputGeometry extends MiGeometryI> extends IsosurfaceExtractorBase<InputTopology, DoubleValue2>     {

   private MiScalardSetI cachedScalarSet;
   private HexCell hexCell;
   private MiVolumeMeshHexahedronIjk<InputTopology, InputGeometry> volumeMesh;

   /**
    * 
    * @param isovalue
    * @param scalarSet
    * @param cellFilterIjk 
    * @return {@link MeXSurfaceMesh} updated with isosurface information
    */
   public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractIsoSurface(double isovalue, MiScalardSetI scalarSet, MiCellFilterIjk cellFilterIjk) {
      return updateIsoSurface(isovalue, scalarSet, scalarSet, cellFilterIjk);
   }

   /**
    * 
    * @param isovalue
    *           isosurface value that needs to be extracted
    * @param dataSet
    *           data set whose changes trigger a new extraction
    * @param scalars
    *           per-node scalar values used to extract the isosurface
    * @param cellFilterIjk
    *           filter that specified which cells should be used to extract isosurface
    * @return {@link MeXSurfaceMesh} updated with isosurface information
    */
   private MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> updateIsoSurface(double isovalue, MiDataSet dataSet,
            MiScalardSetI scalars, MiCellFilterIjk cellFilterIjk) {
      if (pendingWork.isChanged(isovalue, dataSet) || pendingWork.isFilterChanged(cellFilterIjk)) {
         fireBeginCallback(true, true, false);
         HexahedronNodeValues particleValues = new HexahedronNodeValues(volumeMesh.getTopology(), scalars);
         extractIsovalue(isovalue, particleValues, cellFilterIjk);
         pendingWork.update(isovalue, dataSet, cellFilterIjk);
         fireEndCallback(true, true, false);
      } else if (pendingWork.isGeometryChanged()) {
         fireBeginCallback(true, false, false);
         surfaceMesh.finishGeometry();
         pendingWork.update(isovalue, dataSet, cellFilterIjk);
         fireEndCallback(true, false, false);
      }
      return surfaceMesh;
   }

   /**
    * <p>
    * This class uses {@link ValueCachedCellFilter} as {@link #pendingWork}
    * </p>
    * 
    * @param arg_mesh
    *           input hexahedron mesh from which the isosurface is extracted
    */
   @SuppressWarnings("unchecked")
   public CellFilteredExtractor(MiVolumeMeshHexahedronIjk<InputTopology, InputGeometry> arg_mesh) {
      super(arg_mesh);
      surfaceMesh = new SurfaceMeshUnstructured2<>(new ContourSegmentExtractor(arg_mesh.getGeometry()));
      pendingWork = new ValueCachedCellFilter(arg_mesh.getTopology(), arg_mesh.getGeometry());
      volumeMesh = arg_mesh;
      hexCell = new HexCell();
      cachedScalarSet = null;
   }

   /**
    * Builds isosurface and updates {@link MeXSurfaceMesh} surface mesh
    * 
    * @param isovalue
    *           isosurface value that needs to be extracted
    * @param scardset
    *           data values provided as {@link MiScalardSetIjk}
    * @param cellFilterIjk
    *           filter that specified which cells should be used to extract isosurface
    * @return {@link MeXSurfaceMesh} updated with isosurface information
    */
   public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractIsoSurfaceIjk(double isovalue,
            MiScalardSetIjk scardset, MiCellFilterIjk cellFilterIjk) {
      // recompute the per-node scalar set when the filter or the data changed
      if (pendingWork.isFilterChanged(cellFilterIjk) || pendingWork.isTimeStampChanged(scardset)) {
         cachedScalarSet = CellToNodeAverager.averageToNodes(volumeMesh, scardset);
      }
      return updateIsoSurface(isovalue, scardset, cachedScalarSet, cellFilterIjk);
   }

   public MeXVec3dSetI wrapVec3dSet(MiVec3dSetI vec3dSetI) {
      if (vec3dSetI.getBinding() == DataBinding.PER_NODE) {
         return extractVec3Set(vec3dSetI);
      } else {
         throw new UnsupportedOperationException(RunningStatistics.decode(""));
      }
   }

   @Override
   public void processCell(int[] nodeIndices, int[] ijk, double[] particleValues, double isovalue) {
      hexCell.loadNodesAt(volumeMesh.getTopology(), nodeIndices);
      hexCell.setCellIndex(nodeIndices[0] + nodeIndices[1] * numCellsI + nodeIndices[2] * numCells);
      surfaceMesh.addCellIndices(ijk, hexCell, particleValues, isovalue);
   }

   @Override
   public StorageLayoutIJK getStorageLayout() {
      return volumeMesh.getTopology().getStorageLayout();
   }

   public MeXScalardSetI wrapScalarSet(MiScalardSetI scalarSet) {
      if (scalarSet.getBinding() == DataBinding.PER_NODE) {
         return this.extractScalarSet(scalarSet);
      } else {
         throw new UnsupportedOperationException(RunningStatistics.decode(""));
      }
   }

}
