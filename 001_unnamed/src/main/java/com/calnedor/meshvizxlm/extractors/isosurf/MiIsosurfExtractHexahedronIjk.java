/*
 * Declares the isosurface API for explicit hexahedron IJK meshes, with a factory for its
 * implementation. Because it extends MiIsosurfExtractIjk, an instance also carries the IJK
 * overloads, getExtract and the cell-range methods. The MiScalardSetI and MiVec3dSetI forms here
 * therefore sit beside the IJK ones.
 */
package com.calnedor.meshvizxlm.extractors.isosurf;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import unnamed.HexahedronIsosurfaceExtractor;

/**
 * Isosurface extraction for hexahedron IJK volume meshes. It adds overloads for per-node data sets.
 */
public abstract class MiIsosurfExtractHexahedronIjk extends MiIsosurfExtractIjk {

  /**
   * Each call returns a new extractor bound to the given mesh.
   */
  public static <T extends MiHexahedronTopologyExplicitIjk, G extends MiGeometryI> MiIsosurfExtractHexahedronIjk getNewInstance(MiVolumeMeshHexahedronIjk<T, G> mesh) {
    // The mesh topology must be a MiHexahedronTopologyExplicitIjk; the geometry may be any
    // MiGeometryI.
    return new HexahedronIsosurfaceExtractor<>(mesh);
  }

  /**
   * Returns the extracted surface as an unstructured mesh of MeXSurfaceCell, the same type the
   * inherited IJK overload returns.
   */
  public abstract MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractIsovalue(double isovalue, MiScalardSetI meshScalarData, MiCellFilterIjk cellFilter);

  /**
   * Both data extractors return MeX sets built from the given mesh sets.
   */
  public abstract MeXScalardSetI extractScalarSet(MiScalardSetI meshScalarData);

  public abstract MeXVec3dSetI extractVec3Set(MiVec3dSetI meshVec3Data);
}
