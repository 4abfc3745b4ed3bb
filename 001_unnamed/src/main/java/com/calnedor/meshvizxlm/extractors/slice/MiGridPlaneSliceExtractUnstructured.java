/*
 * Declares a plane slice of an unstructured volume mesh whose result is a curvilinear IJ surface,
 * not an unstructured one. getNewInstance builds a GridPlaneSliceExtractor. extractGrid takes the
 * plane as a normal and a distance, plus a tolerance and a single-index cell filter. Because the
 * result is IJ-structured, the data methods here return IJ-indexed sets from single-index input,
 * the reverse of the IJK extractors.
 */
package com.calnedor.meshvizxlm.extractors.slice;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetIj;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetIj;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryIj;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyIj;

import unnamed.GridPlaneSliceExtractor;

/**
 * Plane slice of an unstructured volume mesh, sampled on a regular grid: the result is a
 * curvilinear IJ surface.
 */
public abstract class MiGridPlaneSliceExtractUnstructured implements MiBaseExtractor {

  /**
   * Each call returns a new extractor bound to the given mesh.
   */
  public static <C extends MiVolumeCell, T extends MiVolumeTopologyExplicitI<C>, G extends MiGeometryI> MiGridPlaneSliceExtractUnstructured getNewInstance(MiVolumeMeshUnstructured<C, T, G> mesh) {
    return new GridPlaneSliceExtractor<>(mesh);
  }

  /**
   * normal and distance match the plane arguments of MiPlaneSliceExtractUnstructured.extractSlice;
   * tolerance is an extra argument here.
   */
  public abstract MeXSurfaceMeshCurvilinear<MeXTopologyIj, MeXGeometryIj> extractGrid(SbVec3d normal, double distance, double tolerance, MiCellFilterI cellFilter);

  public abstract MeXSurfaceMeshCurvilinear<MeXTopologyIj, MeXGeometryIj> getExtract();

  /**
   * Returns MeXScalardSetIj to match the IJ topology of the extracted grid.
   */
  public abstract MeXScalardSetIj extractScalarSet(MiScalardSetI meshScalarData);

  public abstract MeXVec3dSetIj extractVec3Set(MiVec3dSetI meshVec3Data);
}
