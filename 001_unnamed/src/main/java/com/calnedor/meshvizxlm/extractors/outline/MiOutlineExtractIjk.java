/*
 * Declares outline extraction for vertex-hexahedron IJK volume meshes, with getNewInstance as the
 * way to obtain the HexOutlineExtractor implementation. extractOutline takes an IJK cell filter
 * and yields an unstructured line mesh whose geometry is single-index. The data methods take
 * IJK-indexed sets and return single-index sets. MiOutlineExtractHexahedronIjk extends this class
 * and overloads the data methods for single-index input.
 */
package com.calnedor.meshvizxlm.extractors.outline;

import com.calnedor.meshvizxlm.extractors.MiExtractorIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

import unnamed.HexOutlineExtractor;

/**
 * Outline extraction for vertex-hexahedron IJK volume meshes.
 */
public abstract class MiOutlineExtractIjk implements MiExtractorIjk {

  /**
   * Each call returns a new extractor bound to the given mesh.
   */
  public static <T extends MiTopologyIjk, G extends MiGeometryHexahedronIjk> MiOutlineExtractIjk getNewInstance(MiVolumeMeshVertexHexahedronIjk<T, G> mesh) {
    return new HexOutlineExtractor<>(mesh);
  }

  public abstract MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> extractOutline(MiCellFilterIjk cellFilter);

  public abstract MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> getExtract();

  /**
   * In a subclass that adds the MiScalardSetI overload, the static type of the argument picks
   * which method runs.
   */
  public abstract MeXScalardSetI extractScalarSet(MiScalardSetIjk meshScalarData);

  public abstract MeXVec3dSetI extractVec3Set(MiVec3dSetIjk meshVec3Data);
}
