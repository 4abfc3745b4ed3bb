package com.calnedor.meshvizxlm.extractors.slice;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;

import unnamed.SphereSliceExtractor;

/**
 * Sphere slice extraction for hexahedron IJK volume meshes. It adds overloads for per-node data
 * sets.
 */
public abstract class MiSphereSliceExtractHexahedronIjk extends MiSphereSliceExtractIjk {

  /**
   * Each call returns a new extractor bound to the given mesh.
   */
  public static <T extends MiHexahedronTopologyExplicitIjk, G extends MiGeometryI> MiSphereSliceExtractHexahedronIjk getNewInstance(MiVolumeMeshHexahedronIjk<T, G> mesh) {
    return new SphereSliceExtractor<>(mesh);
  }

  public abstract MeXScalardSetI extractScalarSet(MiScalardSetI meshScalarData);

  public abstract MeXVec3dSetI extractVec3Set(MiVec3dSetI meshVec3Data);
}
