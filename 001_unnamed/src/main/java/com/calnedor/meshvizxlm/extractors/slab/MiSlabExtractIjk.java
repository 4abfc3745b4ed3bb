/*
 * Declares slab extraction for vertex-hexahedron IJK volume meshes, producing an unstructured
 * surface mesh of MeXSurfaceCell rather than a line mesh. getNewInstance builds a
 * SurfaceExtractorIjk. extractSlab selects the slab by an index and a thickness along one
 * Dimension axis, with an IJK cell filter. The data methods take IJK-indexed sets and return
 * single-index sets. MiSlabExtractHexahedronIjk extends this class with single-index input
 * overloads.
 */
package com.calnedor.meshvizxlm.extractors.slab;

import com.calnedor.meshvizxlm.extractors.MiExtractorIjk;
import com.calnedor.meshvizxlm.mesh.Dimension;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import unnamed.SurfaceExtractorIjk;

/**
 * Slab extraction for vertex-hexahedron IJK volume meshes.
 */
public abstract class MiSlabExtractIjk implements MiExtractorIjk {

  /**
   * Each call returns a new extractor bound to the given mesh.
   */
  public static <T extends MiTopologyIjk, G extends MiGeometryHexahedronIjk> MiSlabExtractIjk getNewInstance(MiVolumeMeshVertexHexahedronIjk<T, G> mesh) {
    return new SurfaceExtractorIjk<>(mesh);
  }

  /**
   * dimension is I, J or K, and the ordinal of that enum is the axis number, 0 to 2.
   */
  public abstract MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSlab(int index, int thickness, Dimension dimension, MiCellFilterIjk cellFilter);

  /**
   * Declared with the same surface mesh type that extractSlab returns.
   */
  public abstract MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract();

  public abstract MeXScalardSetI extractScalarSet(MiScalardSetIjk meshScalarData);

  public abstract MeXVec3dSetI extractVec3Set(MiVec3dSetIjk meshVec3Data);
}
