package unnamed;

import com.calnedor.meshvizxlm.extractors.cell.MxPolyhedronCellExtract;
import com.calnedor.meshvizxlm.mesh.Dimension;
import com.calnedor.meshvizxlm.mesh.MiMeshIjk;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

/**
 *
 * Range-based IJK mesh topology traversal into a surface mesh, with cell
 * filtering
 *
 */
public abstract class AbstractCellExtractor<InputTopology extends MiTopologyIjk> extends CellRangeSelection<InputTopology>
{
  public abstract void visitCell(int[] cellIndex, byte cellFlags);

  public abstract void visitFace(byte faceFlags, int[] nodeIndices);

  public abstract MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getSurfaceMesh();

  public abstract void visitNode(byte nodeFlags, int[] nodeIndex);

  public int cellCountI;
  public MeshStateTracker resetter;

  public AbstractCellExtractor(MiMeshIjk<InputTopology> mesh)
  {
    super(mesh);
    this.mesh = mesh;
    this.resetter = null;
    this.cellFilter = null;
    this.dataLoader = null;
    this.filterCache = null;
  }

  // Cell count of one K layer (I * J)
  public long totalCellCount;
  public FilteredCellCache filterCache;
  public SurfaceMeshBase outputMesh;
  public TopologyCacheFactory dataLoader;
  public MiCellFilterIjk cellFilter;

  public boolean isCellAccepted(int iCell, int jCell, int kCell)
  {
    return (cellFilter.acceptCell(iCell, jCell, kCell));
  }

  public void extractCellRange(CellFrontierWalker range, Dimension projectionAxis, MiCellFilterIjk cellFilter)
  {
    MiTopologyIjk mesh = this.mesh.getTopology();

    int[] min = range.getLower();
    int[] max = range.getUpper();
    int cellCount, planeCutIndex;
    int outerAxis, innerAxis;
    byte planeCutFlags;
    int[] cellIndex = new int[3]; // Iterator for an ijk cell
    boolean checkDead = mesh.hasDeadCells();
    boolean checkFilter = (cellFilter != null);

    // Assign iteration varianbles according to the projection axis;
    // planeCutFlags are the face flags passed for the cut plane
    switch (projectionAxis)
    {
      case I:
        cellCount = mesh.getNumCellsI();
        planeCutFlags = 2;
        planeCutIndex = min[Dimension.I.ordinal()];
        innerAxis = Dimension.J.ordinal();
        outerAxis = Dimension.K.ordinal();
        break;
      case J:
        cellCount = mesh.getNumCellsJ();
        planeCutFlags = 4;
        planeCutIndex = min[Dimension.J.ordinal()];
        innerAxis = Dimension.I.ordinal();
        outerAxis = Dimension.K.ordinal();
        break;
      default:
        // K axis
        cellCount = mesh.getNumCellsK();
        planeCutFlags = 0;
        planeCutIndex = min[Dimension.K.ordinal()];
        innerAxis = Dimension.I.ordinal();
        outerAxis = Dimension.J.ordinal();
        break;
    }

    prepare();

    int cellPeekCount = (max[innerAxis] - min[innerAxis]) * (max[outerAxis] - min[outerAxis]);
    outputMesh.reserveTopology(cellPeekCount);
    // Clip request against mesh dimensions
    if (planeCutIndex < 0 || planeCutIndex >= cellCount)
    {
    }
    else
    {
      // Use the fixed axis dimension as the ijk index of the fixed axis dimension,
      // to restrict iteration to a single face
      cellIndex[projectionAxis.ordinal()] = planeCutIndex;

      // Iterate over each cell in the subset range
      for (cellIndex[innerAxis] = min[innerAxis]; cellIndex[innerAxis] < max[innerAxis]; cellIndex[innerAxis]++)
      {
        // Check if this traversal is canceled by the user
        if (Thread.currentThread().isInterrupted())
          break;

        for (cellIndex[outerAxis] = min[outerAxis]; cellIndex[outerAxis] < max[outerAxis]; cellIndex[outerAxis]++)
        {
          // Exclude cells that have been flagged as dead by a topology reduction operation
          if (checkDead && mesh.isDead(cellIndex[0], cellIndex[1], cellIndex[2]))
            continue;

            // Exclude cells rejected by the filter
          else if (checkFilter && !(cellFilter.acceptCell(cellIndex[0], cellIndex[1], cellIndex[2])))
            continue;

          visitCell(cellIndex, planeCutFlags);
        }
      }
    }

    if (Thread.currentThread().isInterrupted())
    {
      outputMesh.clear();
    }
    else
    {
      outputMesh.finishTopology();
    }
  }

  /**
   * Callback from superclass when cell range list is changed
   */
  @Override
  public void onRangesChanged()
  {
    this.resetter.resetTopologyStamp();
  }

  // values

  /**
   * Extract a scalar set from the source object; return a copy
   */
  public MeXScalardSetI extractScalarSet(MiScalardSetI input)
  {
    // Leverage the surface mesh's create/update methods to copy between mesh-like types
    ScalarValueAccessor source = new ScalarValueAccessor(input);
    ScalarDataSet3 output = outputMesh.getScalarSet(input, input.getBinding());
    updateIfStale(source, output);
    return (output);
  }

  public <DataT, DataSet extends MiDataSetI> void updateIfStale(DelegatingDataSet<DataT, DataSet> input, ScalarDataSet2<DataT> output)
  {
    if (!output.accept(this.outputMesh.getTopology().getTimeStamp(), input.getTimeStamp()))
    {
      this.fireBeginCallback(false, false, true);
      outputMesh.updateData(input, output);
      output.onRange(this.outputMesh.getTopology().getTimeStamp(), input.getTimeStamp());
      this.fireEndCallback(false, false, true);
    }
  }

  public abstract void prepare();

  /**
   * Extract a cell scalar set from the source object; return a copy
   */
  public MeXScalardSetI extractCellScalars(MiScalardSetIjk input)
  {
    if (input.getBinding() != DataBinding.PER_CELL)
    {
      throw new UnsupportedOperationException(RunningStatistics.decode(""));
    }
    // Adapt the family set to work as an (output compatible) data adapter
    int cellCountI = mesh.getTopology().getNumCellsI();
    int cellCountJ = mesh.getTopology().getNumCellsJ();
    int cellCountK = mesh.getTopology().getNumCellsK();

    ScalarSetSlice source = new ScalarSetSlice(input, cellCountI, cellCountJ, cellCountK);
    return (extractScalarSet(source));
  }

  /**
   * Extract a vector set from the source object; return a copy
   */
  public MeXVec3dSetI extractVectorSet(MiVec3dSetI input)
  {
    // Leverage the surface mesh's create/update methods to copy between mesh-like types
    VectorDataAdapter source = new VectorDataAdapter(input);
    Vec3dDataSet output = outputMesh.getVec3Set(input, input.getBinding());
    updateIfStale(source, output);
    return (output);
  }

  /**
   * Extract a cell vector set from the source object; return a copy
   */
  public MeXVec3dSetI extractCellVectors(MiVec3dSetIjk input)
  {
    if (input.getBinding() != DataBinding.PER_CELL)
    {
      throw new UnsupportedOperationException(MxPolyhedronCellExtract.j(""));
    }
    // Adapt the family set to work as an (output compatible) data adapter
    int cellCountI = mesh.getTopology().getNumCellsI();
    int cellCountJ = mesh.getTopology().getNumCellsJ();
    int cellCountK = mesh.getTopology().getNumCellsK();

    SliceVec3dSet source = new SliceVec3dSet(input, cellCountI, cellCountJ, cellCountK);
    return (extractVectorSet(source));
  }

  // topology/geometry extraction

  public abstract MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSurface(MiCellFilterIjk cellFilter, boolean reduceTopology);

  public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSurface(MiCellFilterIjk cellFilter)
  {
    return (extractSurface(cellFilter, false));
  }

  public void extractCells(MiCellFilterIjk cellFilter, StorageLayoutIJK iteration, boolean iterationMode)
  {

    MiTopologyIjk topology = this.mesh.getTopology();
    cellCountI = topology.getNumCellsI();
    totalCellCount = cellCountI * topology.getNumCellsJ();
    long meshCellCount = totalCellCount * topology.getNumCellsK();

    CellFrontierWalker fullRange;

    // Produce beginIjk and endIjk in legacy format indices from collected CellRanges
    if (cellRanges.isEmpty())
    {
      fullRange = new CellFrontierWalker(cellCountI, topology.getNumCellsJ(), topology.getNumCellsK());
    }
    else
    {
      // Treat ranges as a single range
      fullRange = cellRanges.get(0);
    }

    // Look for ranges in the fixedAxis, and then use iteration order loops for that dimension
    int fixedAxis = iterationMode ? fullRange.degenerateAxis() : -1;

    if (fixedAxis != -1)
    {
      extractCellRange(fullRange, Dimension.values()[fixedAxis], cellFilter);
    }
    else
    {
      // Build the cell mask for the filter
      this.filterCache = new FilteredCellCache(cellFilter);
      this.filterCache.updateRange(cellCountI, topology.getNumCellsJ(), topology.getNumCellsK(), iteration);

      // Call for preparation of the input data cache
      if (!Thread.currentThread().isInterrupted())
      {
        this.dataLoader.fillCells(fullRange, meshCellCount, this.filterCache.getCache());
      }

      if (!Thread.currentThread().isInterrupted())
      {
        // Visit each cell to append data into the surface
        boolean requiresFiltering = !this.filterCache.isEmpty() && this.filterCache.getCache().hasFilledCells();
        if (requiresFiltering || fullRange.volume() != meshCellCount)
        {
          CellVisitor cellCopyVisitor = new CellVisitor()
          {
            final public AbstractDeadCellTracker tracker = dataLoader.purgeStale();

            final private boolean hasFilter;
            final private FloodFillState filled = filterCache.getCache();
            {
              hasFilter = (filled != null && filled.hasFilledCells());
              if (fullRange.volume() < this.tracker.getCellCount())
              {
                minCorner = fullRange.getLower();
                // Correct endIjk indexing
                maxCorner = new int[3];
                this.maxCorner[0] = fullRange.getUpper()[0] - 1;
                this.maxCorner[1] = fullRange.getUpper()[1] - 1;
                this.maxCorner[2] = fullRange.getUpper()[2] - 1;
              }
              else
              {
                maxCorner = null;
                minCorner = null;
              }
              outputMesh.reserveTopology(this.tracker.getDeadCount());
            }

            final public byte[] masks = {(byte) ~(1 << 2), (byte) ~(1 << 3), (byte) ~(1 << 4), (byte) ~(1 << 5), (byte) ~1, (byte) ~(1 << 1)};
            final private int[] maxCorner;
            final private int[] minCorner;

            @Override
            public void visit(int[] cellIndex)
            {
              int iCell = (int) cellIndex[0];
              int jCell = (int) cellIndex[1];
              int kCell = (int) cellIndex[2];

              // Filter purged cells from the output
              byte flags = tracker.getValueAt(cellIndex);
              if (hasFilter)
              {
                // encode selection in mask only if filter is given

                flags &= this.filled.getValueAt(cellIndex);
              }
              if (!CellFlagGrid.isVisited(flags))
              {
                return;
              }
              if (this.minCorner != null)
              {
                // Filter faces at edges
                if (iCell == this.minCorner[0])
                  flags &= this.masks[0];
                if (iCell == this.maxCorner[0])
                  flags &= this.masks[1];

                if (jCell == this.minCorner[1])
                  flags &= this.masks[2];
                if (jCell == this.maxCorner[1])
                  flags &= this.masks[3];

                if (kCell == this.minCorner[2])
                  flags &= this.masks[4];
                if (kCell == this.maxCorner[2])
                  flags &= this.masks[5];
              }

              if (!CellFlagGrid.isUnknown(flags))
              {
                visitFace(flags, cellIndex);
              }
            }
          };

          // Do the actual call into the template method
          fullRange.walk(cellCopyVisitor, iteration);
        }
        else
        {
          CellVisitor cellCopyVisitor = new CellVisitor()
          {
            final public AbstractDeadCellTracker tracker = dataLoader.purgeStale();

            {
              outputMesh.initTopology(this.tracker.getDeadCount());
            }

            @Override
            public void visit(int[] cellIndex)
            {
              byte flags = tracker.getValueAt(cellIndex);
              if (!CellFlagGrid.isVisited(flags))
                return;

              if (!CellFlagGrid.isUnknown(flags))
              {
                visitNode(flags, cellIndex);
              }
            }
          };
          fullRange.walk(cellCopyVisitor, iteration);
        }
      }
      if (Thread.currentThread().isInterrupted())
      {
        outputMesh.clear();
      }
      else
      {
        outputMesh.finishTopology();
      }

    }

  }

  /**
   * Return the output mesh
   */
  public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getOutput()
  {
    return this.outputMesh;
  }
}
