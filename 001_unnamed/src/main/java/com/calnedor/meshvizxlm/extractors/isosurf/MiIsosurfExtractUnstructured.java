/*
 * Declares isosurface extraction for unstructured volume meshes, returned either as a surface mesh
 * or as a line mesh, with a factory for its implementation. It implements only MiBaseExtractor,
 * not MiExtractorUnstructured, so it has no clearCellRanges or addCellRange. Cells are restricted
 * only through the MiCellFilterI argument of each extract call.
 */
package com.calnedor.meshvizxlm.extractors.isosurf;

import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import unnamed.UnstructuredIsosurfaceExtractor;

/**
 * Isosurface extraction for unstructured volume meshes, as a surface or as a line mesh.
 */
public abstract class MiIsosurfExtractUnstructured implements MiBaseExtractor {

  /**
   * Each call returns a new extractor bound to the given mesh.
   */
  public static <C extends MiVolumeCell, T extends MiVolumeTopologyExplicitI<C>, G extends MiGeometryI> MiIsosurfExtractUnstructured getNewInstance(MiVolumeMeshUnstructured<C, T, G> mesh) {
    // C fixes the cell type, T must be an explicit topology of those cells, and G may be any
    // MiGeometryI.
    return new UnstructuredIsosurfaceExtractor<>(mesh);
  }

  public abstract MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractIsovalue(double isovalue, MiScalardSetI meshScalarData, MiCellFilterI cellFilter);

  /**
   * Takes the same three arguments as extractIsovalue but returns a mesh of MeXLineCell.
   */
  public abstract MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> extractLineIsovalue(double isovalue, MiScalardSetI meshScalarData, MiCellFilterI cellFilter);

  /**
   * Typed as the surface mesh, not the line mesh.
   */
  public abstract MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract();

  /**
   * Both data extractors take MiScalardSetI or MiVec3dSetI mesh sets and return the extracted MeX
   * forms.
   */
  public abstract MeXScalardSetI extractScalarSet(MiScalardSetI meshScalarData);

  public abstract MeXVec3dSetI extractVec3Set(MiVec3dSetI meshVec3Data);
}
