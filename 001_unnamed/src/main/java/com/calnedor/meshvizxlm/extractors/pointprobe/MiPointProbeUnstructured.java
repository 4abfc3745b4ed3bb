package com.calnedor.meshvizxlm.extractors.pointprobe;

import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;

import unnamed.ValueAccumulator;
import unnamed.VectorDataAdapter;
import unnamed.SurfaceMeshLocator;
import unnamed.DelegatingDataSet;
import unnamed.ScalarValueAccessor;
import unnamed.VolumeCellProbe;

/**
 * Abstract class for unstructured mesh point probing
 * Factory methods provide surface and volume mesh implementations
 */
public abstract class MiPointProbeUnstructured {

  /**
   * Returns null and leaves out untouched when no cell is located. A given out is overwritten and
   * returned, so it needs at least three entries; only indices 0 to 2 are written.
   */
  public double[] interpolateVec3(MiVec3dSetI meshVec3Data, double[] out) {
    VectorDataAdapter meshVec3DataAdapter = new VectorDataAdapter(meshVec3Data);
    if (!this.isFound()) {
      return null;
    }

    double[] value = this.getDataValue(meshVec3DataAdapter);
    // A null out gets a new array, so every getValue call receives its own result.
    if (out == null) {
      out = new double[3];
    }
    out[0] = value[0];
    out[1] = value[1];
    out[2] = value[2];

    return out;
  }

  /**
   * @param aW receives the interpolation weight of each node of the current cell
   */
  public abstract void interpolateWeight(double[] aW);

  public <DataT, DataSet extends MiDataSetI> DataT getDataValue(DelegatingDataSet<DataT, DataSet> dataAdapter) {

    if (dataAdapter.getBinding() == DataBinding.PER_NODE) {
      // per-node data: weighted sum of the node values of the current cell
      MiCell currentCell = this.getCurrentCell();
      int numNodes = currentCell.getNumNodes();
      // Holds one weight per node of the current cell, which interpolateWeight fills in node
      // order.
      double[] aW = new double[numNodes];

      this.interpolateWeight(aW);

      // Node 0 seeds the accumulator with its own weight, so the loop below starts at 1. For
      // weights 0.25 and 0.75 on node values 4 and 8, the result is 1 + 6 = 7.
      ValueAccumulator valueAcc = dataAdapter.fetchData(currentCell.getNodeIndex(0));
      valueAcc.setWeight(aW[0]);

      for (int n = 1; n < numNodes; ++n) {
        valueAcc.addWeighted(dataAdapter.getDataAt(currentCell.getNodeIndex(n)), aW[n]);
      }

      return (DataT) valueAcc.get();
    } else {
      // Per-cell data is read once at the located cell's index, with no weighting.
      return dataAdapter.getDataAt(this.getCellId());
    }
  }

  /**
   * @param meshVec3Data the vec3 data to interpolate
   * @return the interpolated vec3 value 
   */
  public double[] getValue(MiVec3dSetI meshVec3Data) {
    // Passes null so each call allocates a fresh array. Returns null when nothing is found.
    return this.interpolateVec3(meshVec3Data, null);
  }

  public double getValue(MiScalardSetI meshScalarData) {
    ScalarValueAccessor meshScalarDataAdapter = new ScalarValueAccessor(meshScalarData);
    // Returns 0 when nothing is found, which cannot be told apart from a real zero. Callers must
    // check isFound to distinguish them.
    if (!this.isFound()) {
      return 0.;
    }
    return this.getDataValue(meshScalarDataAdapter);
  }

  /**
   * @return the cell containing the current location
   */
  public abstract MiCell getCurrentCell();

  /**
   * @return the cell index if found, otherwise -1
   */
  public abstract long getCellId();

  /**
   * @return true if the point is inside the mesh bounds, otherwise false
   */
  public abstract boolean isFound();

  /**
   * @param position the position to locate
   * @param filter   the cell filter to apply to probe cells
   */
  public abstract boolean setLocation(double[] position, MiCellFilterI filter);

  /**
   * @param deltaPos   the position to add to the current probe's position
   * @param startCell  the starting cell for searching the new location
   * @param cellFilter the cell filter to apply to probe cells
   */
  public abstract boolean moveLocation(double[] deltaPos, long startCell, MiCellFilterI cellFilter);

  /**
   * @return the physical coordinate of the located point
   */
  public abstract double[] getCoord();

  /**
   * @param mesh SurfaceMeshUnstructured type mesh to probe
   * @param <C>  Mesh Surface Cell Type
   * @param <T>  Mesh Surface Topology Type
   * @param <G>  Mesh Geometry Type
   * @return point probe that links to the given mesh
   */
  public static <C extends MiSurfaceCell, T extends MiSurfaceTopologyExplicitI<C>, G extends MiGeometryI> MiPointProbeUnstructured getNewInstance(MiSurfaceMeshUnstructured<C, T, G> mesh) {
    // The overload is chosen at compile time by the static mesh type. Surface meshes come here and
    // volume meshes go to the next method. Each call returns a new probe.
    return new SurfaceMeshLocator<>(mesh);
  }

  /**
   * @param mesh VolumeMeshUnstructured type mesh to probe
   * @param <C>  Mesh Volume Cell Type
   * @param <T>  Mesh Volume Topology Type
   * @param <G>  Mesh Geometry Type
   * @return VolumeCellProbe that links to the given mesh
   */
  public static <C extends MiVolumeCell, T extends MiVolumeTopologyExplicitI<C>, G extends MiGeometryI> MiPointProbeUnstructured getNewInstance(MiVolumeMeshUnstructured<C, T, G> mesh) {
    return new VolumeCellProbe<>(mesh);
  }

}
