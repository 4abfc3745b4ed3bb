/*
 * Declares outline extraction for curvilinear IJ surface meshes. getNewInstance builds the
 * implementation, extractOutline produces an unstructured line mesh, and the two data methods turn
 * IJ-indexed mesh sets into single-index sets of the extracted type. The class implements
 * MiExtractorIj, so instances can also be used through that interface.
 */
package com.calnedor.meshvizxlm.extractors.outline;

import com.calnedor.meshvizxlm.extractors.MiExtractorIj;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIj;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryIj;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

import unnamed.OutlineExtractor;

/**
 * Outline extraction for curvilinear IJ surface meshes.
 */
public abstract class MiOutlineExtractIj implements MiExtractorIj {

  /**
   * Each call returns a new extractor bound to the given mesh.
   */
  public static <T extends MiTopologyIj, G extends MiGeometryIj> MiOutlineExtractIj getNewInstance(MiSurfaceMeshCurvilinear<T, G> mesh) {
    // The type parameters only constrain the argument. The result is typed as this abstract class,
    // so callers never see OutlineExtractor.
    return new OutlineExtractor<>(mesh);
  }

  /**
   * Its result has the same declared type as getExtract.
   */
  public abstract MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> extractOutline(MiCellFilterIj cellFilter);

  public abstract MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> getExtract();

  public abstract MeXScalardSetI extractScalarSet(MiScalardSetIj meshScalarData);

  public abstract MeXVec3dSetI extractVec3Set(MiVec3dSetIj meshVec3Data);
}
