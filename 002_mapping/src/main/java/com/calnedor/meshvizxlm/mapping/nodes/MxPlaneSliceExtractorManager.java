/*
 * Builds a plane-slice extractor that matches the mesh kind and sends slice and data-set requests
 * to it. Unstructured volumes keep their extractor in this class's planeSliceExtractor. Both IJK
 * hexahedron kinds use the inherited ijkExtractor. A slice is given as a normal and a distance,
 * and the cell filter is read from the traversal state. Data sets are converted by the same
 * extractor: unstructured first, then by the class of the set.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.slice.MiPlaneSliceExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiPlaneSliceExtractIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiPlaneSliceExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementI;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementIjk;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementI;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementIjk;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import unnamed.MeshCoordinateMapper;

/**
 * Extractor For Plane Slice
 */
public class MxPlaneSliceExtractorManager extends MxExtractorManager {
  private MoMeshVizDataMapping.MeshType meshType;

  /**
   * Unstructured Extractor
   */
  private MiPlaneSliceExtractUnstructured planeSliceExtractor;

  /**
   * Constructor
   * <ul>
   * <li>VOLUME_MESH_UNSTRUCTURED: MiPlaneSliceExtractUnstructured</li>
   * <li>VOLUME_MESH_HEXAHEDRON_IJK: MiPlaneSliceExtractHexahedronIjk</li>
   * <li>VOLUME_MESH_VERTEX_HEXAHEDRON_IJK: MiPlaneSliceExtractIjk</li>
   * </ul>
   * @param mesh
   * @param meshType
   */
  public MxPlaneSliceExtractorManager(MiMesh mesh, MoMeshVizDataMapping.MeshType meshType) throws UnsupportedOperationException {
    this.meshType = meshType;
    // A mismatched mesh fails its cast with ClassCastException; types not listed throw
    // UnsupportedOperationException.
    switch (meshType)
    {
    case VOLUME_MESH_UNSTRUCTURED:
      this.planeSliceExtractor = MiPlaneSliceExtractUnstructured.getNewInstance((MiVolumeMeshUnstructured)mesh);
      break;
    case VOLUME_MESH_HEXAHEDRON_IJK:
      this.ijkExtractor = MiPlaneSliceExtractHexahedronIjk.getNewInstance((MiVolumeMeshHexahedronIjk)mesh);
      break;
    case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
      this.ijkExtractor = MiPlaneSliceExtractIjk.getNewInstance((MiVolumeMeshVertexHexahedronIjk)mesh);
      break;
    default:
      throw new UnsupportedOperationException();
    }
  }

  public MiPlaneSliceExtractUnstructured getUnstructuredExtractor() {return this.planeSliceExtractor;}

  /**
   * Cast of the shared IJK field, used for IJK slices and for sets indexed by IJK.
   */
  public MiPlaneSliceExtractIjk getIjkExtractor() {return (MiPlaneSliceExtractIjk)ijkExtractor;}

  public MiPlaneSliceExtractHexahedronIjk getHexahedronIjkExtractor() {
    // Returns null unless the mesh was built as VOLUME_MESH_HEXAHEDRON_IJK.
    return ijkExtractor instanceof MiPlaneSliceExtractHexahedronIjk ? (MiPlaneSliceExtractHexahedronIjk)ijkExtractor : null;
  }

  @Override
  public void setExtractorCallback(MiExtractorCallback callback) {
    // The unstructured extractor sits in this class's own field, so it gets the callback here; IJK
    // meshes leave the callback to the base class.
    if (planeSliceExtractor != null)
      planeSliceExtractor.setExtractorCallback(callback);
    else
      super.setExtractorCallback(callback);
  }

  /**
   * @return the slice polygon edges; only unstructured meshes have them, null otherwise
   */
  public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> extractLineMesh(SoState state, SbVec3d normal, double distance) {
    // Slice edges come only from the unstructured extractor, so IJK meshes get null.
    if (planeSliceExtractor == null)
      return null;
    return planeSliceExtractor.extractLineSlice(normal, distance, MxAttributesManager.getCellFilter(state));
  }

  public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSurfaceMesh(SoState state, SbVec3d normal, double distance) {
    if (planeSliceExtractor != null)
      return planeSliceExtractor.extractSlice(normal, distance, MxAttributesManager.getCellFilter(state));
    return getIjkExtractor().extractSlice(normal, distance, MxAttributesManager.getCellFilterIjk(state));
  }

  /**
   * A null set returns null. Otherwise the unstructured extractor comes first, then the class of
   * the set picks the IJK extractor or the hexahedron one.
   */
  private MeXScalardSetI extractScalarSet(MiDataSet dataSet) {
    if (dataSet == null)
      return null;
    if (planeSliceExtractor != null)
      return planeSliceExtractor.extractScalarSet((MiScalardSetI)dataSet);
    if (dataSet instanceof MiScalardSetIjk)
      return getIjkExtractor().extractScalarSet((MiScalardSetIjk)dataSet);
    return getHexahedronIjkExtractor().extractScalarSet((MiScalardSetI)dataSet);
  }

  public MeXScalardSetI resolveScalarSet(SoState state, SoNode node, int index, MeshCoordinateMapper coordinateMapper) throws Exception {
    // The base class's resolveDataSet turns node and index into a mesh set for this mesh type.
    return extractScalarSet(resolveDataSet(state, meshType, node, index, coordinateMapper));
  }

  public MeXScalardSetI getScalarSet(SoState state, int scalarIdx) throws Exception {
    return extractScalarSet(usesSetI(state, meshType) ? MoScalarSetElementI.get(state, scalarIdx) : MoScalarSetElementIjk.get(state, scalarIdx));
  }

  public MeXVec3dSetI getVectorSet(SoState state, int vec3Idx) throws Exception {
    // Same element choice as getScalarSet. The checks below follow extractScalarSet for vector
    // sets.
    MiDataSet vec3Set = usesSetI(state, meshType) ? MoVec3SetElementI.get(state, vec3Idx) : MoVec3SetElementIjk.get(state, vec3Idx);
    if (vec3Set == null)
      return null;
    if (planeSliceExtractor != null)
      return planeSliceExtractor.extractVec3Set((MiVec3dSetI)vec3Set);
    if (vec3Set instanceof MiVec3dSetIjk)
      return getIjkExtractor().extractVec3Set((MiVec3dSetIjk)vec3Set);
    return getHexahedronIjkExtractor().extractVec3Set((MiVec3dSetI)vec3Set);
  }
}
