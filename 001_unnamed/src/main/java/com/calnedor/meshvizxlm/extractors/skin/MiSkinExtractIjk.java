/*
 * Defines the extractor contract for vertex-hexahedron IJK meshes. A cell filter goes into
 * extractSkin, which yields an unstructured surface mesh, and IJK mesh data sets are turned into
 * extracted data sets by the two extract methods. The static factory binds the returned object to
 * the given mesh.
 */
package com.calnedor.meshvizxlm.extractors.skin;

import com.calnedor.meshvizxlm.extractors.MiExtractorIjk;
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

import unnamed.SkinExtractorAdapter;

public abstract class MiSkinExtractIjk implements MiExtractorIjk{

  public static <T extends MiTopologyIjk, G extends MiGeometryHexahedronIjk> MiSkinExtractIjk getNewInstance(MiVolumeMeshVertexHexahedronIjk<T, G> mesh) {
    return new SkinExtractorAdapter<>(mesh);
  }

  /**
   * Takes no arguments, so the surface it returns can depend only on the instance and its bound
   * mesh.
   */
  public abstract MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract();

  public abstract MeXScalardSetI extractScalarSet(MiScalardSetIjk meshScalarData);

  public abstract MeXVec3dSetI extractVec3Set(MiVec3dSetIjk meshVec3Data);

  /**
   * The filter selects which IJK cells take part, and the result has the same surface cell,
   * topology and geometry type parameters as getExtract.
   */
  public abstract MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSkin(MiCellFilterIjk filter);
}
