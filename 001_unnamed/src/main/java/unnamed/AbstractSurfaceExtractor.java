/*
 * Builds and refreshes an unstructured surface mesh from an IJ cell mesh for a scalar threshold t
 * and an optional cell filter, and copies per-cell or other data sets onto that surface. A call to
 * extractSurface or extractSelectedSurface first stores the current topology and geometry in
 * fields, then asks the shared cache what changed since the last update. From that it does a full
 * rebuild (applyFilter or applyValue), a value refill (fillCells), or a geometry-only pass
 * (prepareCells), with begin/end callbacks around each. The create*DataSet methods need
 * surfaceMesh already built, and fillCells and selectCells read the topology field, so an extract
 * call must come first.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiMeshIj;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJ;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIj;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometry;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXStringSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.SortedSet;
import java.util.TreeSet;

public abstract class AbstractSurfaceExtractor<InputTopology extends MiTopologyIj, InputGeometry extends MiGeometry>
   extends SubsetBuilder<InputTopology> {

   /**
    * Clears the cached state, so the next extraction doesn't reuse results computed for the old
    * ranges.
    */
   @Override
   public void onRangesChanged() {
      cache.reset();
   }

   /**
    * Returned by every extract call and by getSurfaceMesh; stays null until a subclass assigns it,
    * and the create*DataSet methods throw while it is null.
    */
   public UnstructuredSurfaceMesh surfaceMesh = null;

   /**
    * Set again by each extract call from getGeometry, so it always holds the geometry of the
    * latest extraction.
    */
   public InputGeometry geometry = null;
   public abstract void setValue(long cellI, long cellJ, long nodeIndex, double value);
   public abstract void resetValue(long cellI, long cellJ, long nodeIndex);
   /**
    * Called by fillCells once per emitted cell, with cell being a dense output index that starts
    * at 0 and counts only cells actually visited.
    */
   public abstract void applyCellValue(long cellI, long cellJ, int cell, double t);
   public abstract void applyCell(long i, long j, long cell);
   /**
    * Full rebuild for the whole-range path, run when topology, filter or selection state changed
    * or the threshold became unset.
    */
   public abstract void applyFilter(double t, MiCellFilterIj filter);
   /**
    * Geometry-only pass, used when coordinates moved but the threshold did not.
    */
   public abstract void prepareCells();
   /**
    * Full rebuild for the selected-cell path.
    */
   public abstract void applyValue(double t);

   public abstract void applyCellValue2(long cellI, long cellJ, long nodeIndex, double value);

   public abstract InputGeometry getGeometry();

   /**
    * Sorted, duplicate-free set of chosen (i, j) cells; null means "walk the whole range" in
    * fillCells.
    */
   public SortedSet<LongPair> selectedCells = null;

   /**
    * Get surface mesh
    *
    * @return a {@link MeXSurfaceMeshUnstructured} with surface mesh
    */
   public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getSurfaceMesh() {
      return surfaceMesh;
   }

   /**
    * Returns the surface for all cells in the first range (or the full grid), picking the cheapest
    * refresh the cache allows; returns the same surfaceMesh object when nothing changed.
    */
   public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSurface(
      double t, MiCellFilterIj filter) {
      MiTopologyIj topology = mesh.getTopology();
      MiGeometry geometry = this.getGeometry();

      this.topology = (InputTopology) topology;
      this.geometry = (InputGeometry) geometry;

      // Both flags are read before cache.update runs below, because update overwrites the state
      // they compare against.
      boolean isTopoChanged = cache.isChangedWithFilter(topology, filter);
      boolean isCoordChanged = cache.isGeometryChanged(geometry);
      // Dropping any earlier selection makes fillCells walk the index range instead of the
      // previously chosen cells.
      selectedCells = null;

      // A leftover selection in the cache forces a full rebuild, since the surface cells then
      // differ from the full-range set.
      if (isTopoChanged || cache.hasSelection() ||
          (cache.isThresholdChanged(t) && cache.isThresholdUnset(t))) {
         fireBeginCallback(true, true, false);
         applyFilter(t, filter);
         cache.update(topology, geometry, t, filter);
         fireEndCallback(true, true, false);
      } else {
         // Only values or coordinates changed: the cell set is kept and no topology change is
         // reported in the callbacks.
         if (isCoordChanged || cache.isThresholdChanged(t)) {
            fireBeginCallback(true, isTopoChanged, false);
            // A new threshold needs fresh per-cell values; moved coordinates alone only need
            // prepareCells.
            if (cache.isThresholdChanged(t)) {
               fillCells(t, filter);
            } else {
               prepareCells();
            }
            cache.update(topology, geometry, t, filter);
            fireEndCallback(true, isTopoChanged, false);
         }
      }
      return surfaceMesh;
   }

   /**
    * Pushes the value t into every output cell through applyCellValue, then finishes the vertex
    * geometry; the output index order follows the traversal order used here.
    */
   public void fillCells(double t, final MiCellFilterIj filter) {
      if (selectedCells == null) {

         // Only the first configured range is used; with none, the whole numCellsI x numCellsJ
         // grid is visited.
         IndexRange range = null;
         if (this.ranges.isEmpty()) {
            range = new IndexRange(topology.getNumCellsI(), topology.getNumCellsJ());
         } else {
            range = ranges.get(0);
         }

         // Fast path with no per-cell checks; the output index then equals the visit count over
         // the range.
         if (filter == null && !topology.hasDeadCells()) {
            IndexVisitor visitor = new IndexVisitor() {
               @Override
               public void visit(long[] indices) {
                  // The running index lives in the anonymous visitor, so each forEachIndex pass
                  // starts again from 0.
                  applyCellValue(indices[0], indices[1], index, value);
                  this.index++;
               }

               public final double value;
               public int index;
               {
                  this.value = t;
                  this.index = 0;
               }
            };
            range.forEachIndex(visitor, StorageLayoutIJ.UNKNOWN);
         }
         else {
            // Dead cells and filter-rejected cells return before super.visit, so they neither get
            // a value nor advance the output index.
            FilteredIndexVisitor visitor = new FilteredIndexVisitor(t) {

               @Override
               public void visit(long[] indices) {
                  // Whether to check dead cells is read once at construction, not on every visit.
                  if (checkDead && topology.isDead(indices[0], indices[1])) {
                     return;
                  }
                  if (hasFilter && !cellFilter.acceptCell(indices[0], indices[1])) {
                     return;
                  }
                  super.visit(indices);
               }

               private final MiCellFilterIj cellFilter = filter;
               private final boolean hasFilter = (filter != null);
               private final boolean checkDead = topology.hasDeadCells();
            };
            range.forEachIndex(visitor, StorageLayoutIJ.UNKNOWN);
         }
      }
      else {
         // With a selection the cells are walked in TreeSet order, the same order
         // extractSelectedSurface uses to write input cell ids.
         int index = 0;
         for (LongPair cell : this.selectedCells) {
            applyCellValue(cell.first, cell.second, index,t);
            index++;
         }
      }
      ((VertexGeometry)surfaceMesh.getGeometry()).finish();
   }

   /**
    * Create copy of {@link MiStringSetIj}
    *
    * @param dataSet input {@link MiStringSetIj} to copy
    * @return copy of {@link MiStringSetIj} dataSet
    */
   public MeXStringSetI createStringDataSet(MiStringSetIj dataSet) {
      if (surfaceMesh == null) {
         throw new UnsupportedOperationException(LongPair.decode(""));
      }
      // Per-cell data is read through a window sized to the topology's numCellsI x numCellsJ;
      // other bindings are wrapped directly.
      if (dataSet.getBinding() == DataBinding.PER_CELL) {
         long numCellsI = mesh.getTopology().getNumCellsI();
         long numCellsJ = mesh.getTopology().getNumCellsJ();
         StringSetWindow subset = new StringSetWindow(dataSet, numCellsI, numCellsJ);
         StringValueAccessor accessor = new StringValueAccessor(subset);
         StringDataSet2 result = surfaceMesh.getStringSetIj(dataSet, dataSet.getBinding());
         syncDataSet(accessor, result);
         return result;
      }
      StringSetLookup view = new StringSetLookup(dataSet);
      StringDataSet2 result = surfaceMesh.getStringSetIj(dataSet, dataSet.getBinding());
      syncDataSet(view, result);
      return result;
   }

   /**
    * Create copy of {@link MiScalardSetIj}
    *
    * @param dataSet input {@link MiScalardSetIj} to copy
    * @return copy of {@link MiScalardSetIj} dataSet
    */
   public MeXScalardSetI createScalarDataSet(MiScalardSetIj dataSet) {
      if (surfaceMesh == null) {
         throw new UnsupportedOperationException(LongPair.decode(""));
      }
      if (dataSet.getBinding() == DataBinding.PER_CELL) {
         long numCellsI = mesh.getTopology().getNumCellsI();
         long numCellsJ = mesh.getTopology().getNumCellsJ();
         ScalarSubset subset = new ScalarSubset(dataSet, numCellsI, numCellsJ);
         ScalarValueAccessor accessor = new ScalarValueAccessor(subset);
         ScalarDataSet3 result = surfaceMesh.getScalarSet(subset, subset.getBinding());
         syncDataSet(accessor, result);
         return result;
      }
      ScalarDataView view = new ScalarDataView(dataSet);
      ScalarDataSet3 result = surfaceMesh.getScalarSetIj(dataSet, dataSet.getBinding());
      syncDataSet(view, result);
      return result;
   }

   /**
    * Create copy of {@link MiVec3dSetIj} dataset
    *
    * @param dataSet dataset to copy
    * @return copy of {@link MiVec3dSetIj} dataset
    */
   public MeXVec3dSetI createVec3dDataSet(MiVec3dSetIj dataSet) {
      if (surfaceMesh == null) {
         throw new UnsupportedOperationException(RunningStatistics.decode(""));
      }
      if (dataSet.getBinding() == DataBinding.PER_CELL) {
         long numCellsI = mesh.getTopology().getNumCellsI();
         long numCellsJ = mesh.getTopology().getNumCellsJ();
         Vec3dSetSlice slice =
            new Vec3dSetSlice(dataSet, numCellsI, numCellsJ);
         VectorDataAdapter adapter = new VectorDataAdapter(slice);
         Vec3dDataSet result =
            surfaceMesh.getVec3Set(slice, slice.getBinding());
         syncDataSet(adapter, result);
         return result;
      }
      Vec3dValueSet valueSet = new Vec3dValueSet(dataSet);
      Vec3dDataSet result = surfaceMesh.getVec3SetIj(
         dataSet, dataSet.getBinding());
      syncDataSet(valueSet, result);
      return result;
   }

   /**
    * Synchronize a generic data set with a nodal data set.
    * Fires appropriate callbacks if the data set needs to update.
    *
    * @param <DataT>  the data type of the providers
    * @param <DataSet> the type of the input data set
    * @param dataSet the input data set
    * @param writer  a writer that pushes to the result data set
    */
   private <DataT, DataSet extends MiDataSetI>
   void syncDataSet(DelegatingDataSet<DataT, DataSet> dataSet,
                    DataWriter<DataT> writer) {
      // The writer compares the surface topology and source timestamps; only a false answer
      // triggers the copy, so repeated calls with unchanged inputs do no work.
      if (!writer.accept(surfaceMesh.getTopology().getTimeStamp(),
                             dataSet.getTimeStamp())) {
         fireBeginCallback(false, false, true);
         surfaceMesh.fillPerCellData(dataSet, writer);
         // Stores the timestamp pair just used, so the next accept with the same pair returns
         // true.
         writer.onRange(surfaceMesh.getTopology().getTimeStamp(), dataSet.getTimeStamp());
         fireEndCallback(false, false, true);
      }
   }

   /**
    * Synchronize a volume data set with a cellwise surface data set
    *
    * @param <DataT>  the data type of the providers
    * @param <DataSet> the type of the input data set
    * @param dataSet the input data set
    * @param writer  a writer that pushes to the result data set
    */
   private <DataT, DataSet extends MiDataSetIj>
   void syncDataSet(DataSetIjWrapper<DataT, DataSet> dataSet,
                    DataWriter<DataT> writer) {
      // Same timestamp check as the other overload; Java picks this overload by the static type of
      // the wrapper passed in, and it fills through fillPerCellDataSet.
      if (!writer.accept(surfaceMesh.getTopology().getTimeStamp(),
                             dataSet.getTimeStamp())) {
         fireBeginCallback(false, false, true);
         surfaceMesh.fillPerCellDataSet(dataSet, writer);
         writer.onRange(surfaceMesh.getTopology().getTimeStamp(), dataSet.getTimeStamp());
         fireEndCallback(false, false, true);
      }
   }

   /**
    * Turns a flat (i, j, i, j, ...) array into the sorted selectedCells set, keeping only live
    * cells that pass the filter and lie inside the active range.
    */
   private void selectCells(long[] cellIndices, MiCellFilterIj filter) {
      if (cellIndices == null) {
         selectedCells = null;
      }
      else {
         // Integer division drops an odd trailing value; for example a length of 5 gives 2 cells.
         int numCells = cellIndices.length / 2;
         if (selectedCells == null) {
            // The set is reused between calls and cleared, so no cells from an earlier selection
            // remain.
            selectedCells = new TreeSet<LongPair>();
         }
         else selectedCells.clear();
         boolean hasDeadCells = topology.hasDeadCells();
         boolean hasFilter = filter != null;
         IndexRange range = null;
         if (this.ranges.isEmpty()) {
            range = new IndexRange(topology.getNumCellsI(), topology.getNumCellsJ());
         } else {
            range = ranges.get(0);
         }
         for (int i = 0, k = 0; i < numCells; i++) {
            long cellI = cellIndices[k++];
            long cellJ = cellIndices[k++];
            // Duplicates collapse in the TreeSet, e.g. input {3,1, 0,2, 3,1} yields the two cells
            // (0,2) and (3,1) if both pass the checks.
            if ((!hasDeadCells || !topology.isDead(cellI, cellJ)) &&
                (!hasFilter || filter.acceptCell(cellI, cellJ)) && range.contains(cellI, cellJ)) {
               LongPair cell = new LongPair(cellI, cellJ);
               selectedCells.add(cell);
            }
         }
      }
   }

   /**
    * Like extractSurface but restricted to the given cells; a null array clears the selection and
    * falls back to extractSurface.
    */
   public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSelectedSurface(
      long[] cellIndices, double t, MiCellFilterIj filter) {
      MiTopologyIj topology = mesh.getTopology();
      MiGeometry geometry = this.getGeometry();

      this.topology = (InputTopology) topology;
      this.geometry = (InputGeometry) geometry;

      selectCells(cellIndices, filter);
      if (this.selectedCells == null) {
         return extractSurface(t, filter);
      }

      boolean isTopoChanged = cache.isChangedWithFilter(this.topology, filter);
      boolean isCoordChanged = cache.isGeometryChanged(this.geometry);

      // A different cell set, or a threshold that became unset, needs a full rebuild through
      // applyValue.
      if (cache.isSelectionChanged(selectedCells) ||
          (cache.isThresholdChanged(t) && cache.isThresholdUnset(t))) {
         fireBeginCallback(true, true, false);
         applyValue(t);
         cache.update(this.topology, this.geometry, selectedCells, t, filter);
         fireEndCallback(true, true, false);
      }
      else {
         // Threshold counts as changed when either coordinates or t changed, since both require
         // refreshing cell values or geometry.
         if (isCoordChanged || isTopoChanged || cache.isThresholdChanged(t)) {
            boolean hasChangedThreshold = isCoordChanged || cache.isThresholdChanged(t);
            fireBeginCallback(hasChangedThreshold, isTopoChanged, false);
            // A topology change with the same selection keeps the surface cells but rewrites which
            // input cell each one maps to.
            if (isTopoChanged) {
               SurfaceCellStore cellStore = (SurfaceCellStore) surfaceMesh.getTopology();
               long[] ids = cellStore.getInputCellIds();
               long rowCells = this.topology.getNumCellsI();
               int index = 0;
               // linear cell index: i + j * numCellsI
               for (LongPair cell : selectedCells) {
                  ids[index++] = cell.first + cell.second * rowCells;
               }
            }
            if (hasChangedThreshold) {
               if (cache.isThresholdChanged(t)) {
                  fillCells(t, filter);
               } else {
                  prepareCells();
               }
               cache.update(this.topology, this.geometry, this.selectedCells, t, filter);
            }
            fireEndCallback(hasChangedThreshold, isTopoChanged, false);
         }
      }
      return surfaceMesh;
   }

   public AbstractSurfaceExtractor(MiMeshIj<InputTopology> mesh) {
      super(mesh);
   }

   /**
    * Remembers the topology, geometry, threshold, filter and selection of the last update; every
    * change test in the extract methods reads from it.
    */
   public final CachedCellSelection<LongPair> cache = new CachedCellSelection<>();
   /**
    * Set from mesh.getTopology() at the start of each extract call; fillCells and selectCells use
    * it.
    */
   public InputTopology topology = null;

   /**
    * Visitor that pushes one value to each visited cell, with a dense output index that subclasses
    * advance only by calling visit here.
    */
   public class FilteredIndexVisitor implements IndexVisitor {
      public final double value;
      public int index = 0;

      public FilteredIndexVisitor(double value) {
         this.value = value;
      }

      @Override
      public void visit(long[] indices) {
         applyCellValue(indices[0], indices[1], index, value);
         index++;
      }
   }
}
