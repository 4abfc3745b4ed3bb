/*
 * Declares outline extraction for unstructured volume meshes and implements
 * MiExtractorUnstructured. getNewInstance wraps the mesh in an UnstructuredOutlineExtractor.
 * extractOutline filters cells through a single-index MiCellFilterI and yields an unstructured
 * line mesh of MeXLineCell. Input and output data sets are both single-index here, unlike the IJ
 * and IJK variants, which convert from structured indexing.
 */
package com.calnedor.meshvizxlm.extractors.outline;

import com.calnedor.meshvizxlm.extractors.MiExtractorUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

import unnamed.UnstructuredOutlineExtractor;

/**
 * Outline extraction for unstructured volume meshes.
 */
public abstract class MiOutlineExtractUnstructured implements MiExtractorUnstructured {

  /**
   * Each call returns a new extractor bound to the given mesh.
   */
  public static <C extends MiVolumeCell, T extends MiVolumeTopologyExplicitI<C>, G extends MiGeometryI> MiOutlineExtractUnstructured getNewInstance(MiVolumeMeshUnstructured<C, T, G> mesh) {
    // C, T and G must agree, since the topology T lists cells of type C. So one call accepts any
    // unstructured volume mesh whose cell type matches its topology.
    return new UnstructuredOutlineExtractor<>(mesh);
  }

  public abstract MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> extractOutline(MiCellFilterI cellFilter);

  public abstract MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> getExtract();

  public abstract MeXScalardSetI extractScalarSet(MiScalardSetI meshScalarData);

  public abstract MeXVec3dSetI extractVec3Set(MiVec3dSetI meshVec3Data);
}
