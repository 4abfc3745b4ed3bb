package com.calnedor.meshvizxlm.extractors.pointprobe;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;

import unnamed.HexPointProbe;

/**
 * Structured point locator 
 */
public abstract class MiPointProbeHexahedronIjk extends MiPointProbeIjk {

  /**
   * @param mesh HexahedronMeshIjk
   * @param <T> Hexahedron Topology Type 
   * @param <G> Geometry Type
   * @return PointLocator object link to this mesh
   */
  public static <T extends MiHexahedronTopologyExplicitIjk, G extends MiGeometryI> MiPointProbeHexahedronIjk getNewInstance(MiVolumeMeshHexahedronIjk<T, G> mesh) {
    // Each call returns a new probe bound to this mesh. Its getValue overloads take MiScalardSetI
    // and MiVec3dSetI sets rather than the IJK data sets declared in MiPointProbeIjk.
    return new HexPointProbe<>(mesh);
  }

  /**
   * @param meshScalarData Mesh scalar data to interpolate
   * @return The interpolated scalar value 
   */
  public abstract double getValue(MiScalardSetI meshScalarData);

  /**
   * @param meshVec3Data Mesh vec3 data to interpolate
   * @return The interpolated vec3 value 
   */
  public abstract double[] getValue(MiVec3dSetI meshVec3Data);
}
