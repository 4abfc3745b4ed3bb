package com.calnedor.meshvizxlm.extractors.pointprobe;

import com.calnedor.meshvizxlm.extractors.MiExtractorIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

import unnamed.DelegatingPointProbe;

/**
 * Abstract class for structured cell and data probing.
 */
public abstract class MiPointProbeIjk implements MiExtractorIjk {

  /**
   * Factory method
   *
   * @param mesh VolumeMeshVertex type mesh to probe
   * @param <T>  Mesh Hexahedron Topology
   * @param <G>  Mesh Geometry Type
   * @return PointProbe that links to the given mesh
   */
  public static <T extends MiTopologyIjk, G extends MiGeometryHexahedronIjk> MiPointProbeIjk getNewInstance(MiVolumeMeshVertexHexahedronIjk<T, G> mesh) {
    // Each call builds a new probe tied to this mesh. The bounds limit the topology to
    // MiTopologyIjk and the geometry to MiGeometryHexahedronIjk, so vertex-hexahedron IJK meshes
    // come here, while MiPointProbeHexahedronIjk.getNewInstance takes MiVolumeMeshHexahedronIjk.
    // Place the probe with setLocation or moveLocation, then check isFound before reading cell
    // indices or values.
    return new DelegatingPointProbe<>(mesh);
  }

  /**
   * @param location   the requested location
   * @param cellFilter the cell filter to apply to probe cells
   * @return true if a cell with physical coordinates including the point is found, otherwise false
   */
  public abstract boolean setLocation(double[] location, MiCellFilterIjk cellFilter);

  /**
   * @param deltaPosition the displacement to apply to the current location
   * @param i             the I index of the starting cell for searching the new location
   * @param j             the J index of the starting cell for searching the new location
   * @param k             the K index of the starting cell for searching the new location
   * @param cellFilter    the cell filter to apply to probe cells
   * @return true if a cell with physical coordinates including the point is found, otherwise false
   */
  public abstract boolean moveLocation(double[] deltaPosition, int i, int j, int k, MiCellFilterIjk cellFilter);

  /**
   * @return the cell IJK indices if found, otherwise (-1,-1,-1)
   */
  public abstract int[] getCellId();

  /**
   * @return true if a cell with physical coordinates including the point is found, otherwise false
   */
  public abstract boolean isFound();

  /**
   * @param meshScalarData the scalar data set to interpolate
   * @return the interpolated value
   */
  public abstract double getValue(MiScalardSetIjk meshScalarData);

  /**
   * @param meshVec3Data the vector data set to interpolate
   * @return the interpolated value
   */
  public abstract double[] getValue(MiVec3dSetIjk meshVec3Data);
}
