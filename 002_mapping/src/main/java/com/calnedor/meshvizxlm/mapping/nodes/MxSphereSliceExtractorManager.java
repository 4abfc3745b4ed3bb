/*
 * Wraps one sphere-slice extractor, chosen from the mesh type, and routes slice, callback,
 * scalar-set and vector-set requests to it. Unstructured meshes keep their extractor in
 * sphereSliceExtractor, and the two hexahedron IJK types keep theirs in the inherited
 * ijkExtractor. The constructor fills only one of these, and every routing method first checks
 * whether sphereSliceExtractor is null. On IJK meshes the kind of data set then picks the view:
 * IJK sets go through getIjkExtractor, other sets through getHexahedronIjkExtractor. Data sets
 * come from the traversal state, either by node and index through resolveDataSet or directly by
 * index from the scalar and vector set elements.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.slice.MiSphereSliceExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiSphereSliceExtractIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiSphereSliceExtractUnstructured;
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
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import unnamed.MeshCoordinateMapper;

/**
 * Extractor For Sphere Slice
 */
public class MxSphereSliceExtractorManager extends MxExtractorManager {
  /**
   * Set once in the constructor and passed to resolveDataSet and usesSetI, so data-set lookups
   * know the mesh kind.
   */
  private MoMeshVizDataMapping.MeshType meshType;

  /**
   * Unstructured Extractor
   */
  private MiSphereSliceExtractUnstructured sphereSliceExtractor;

  /**
   * Constructor
   * <ul>
   * <li>VOLUME_MESH_UNSTRUCTURED: MiSphereSliceExtractUnstructured</li>
   * <li>VOLUME_MESH_HEXAHEDRON_IJK: MiSphereSliceExtractHexahedronIjk</li>
   * <li>VOLUME_MESH_VERTEX_HEXAHEDRON_IJK: MiSphereSliceExtractIjk</li>
   * </ul>
   * @param mesh
   * @param meshType
   */
  public MxSphereSliceExtractorManager(MiMesh mesh, MoMeshVizDataMapping.MeshType meshType) throws UnsupportedOperationException {
    this.meshType = meshType;
    // Three mesh types are supported. The mesh is cast to the interface of the chosen extractor,
    // so a mismatched mesh throws ClassCastException, and any other type throws
    // UnsupportedOperationException.
    switch (meshType)
    {
    case VOLUME_MESH_UNSTRUCTURED:
      this.sphereSliceExtractor = MiSphereSliceExtractUnstructured.getNewInstance((MiVolumeMeshUnstructured)mesh);
      break;
    case VOLUME_MESH_HEXAHEDRON_IJK:
      this.ijkExtractor = MiSphereSliceExtractHexahedronIjk.getNewInstance((MiVolumeMeshHexahedronIjk)mesh);
      break;
    case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
      this.ijkExtractor = MiSphereSliceExtractIjk.getNewInstance((MiVolumeMeshVertexHexahedronIjk)mesh);
      break;
    default:
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Null unless the mesh type was VOLUME_MESH_UNSTRUCTURED.
   */
  public MiSphereSliceExtractUnstructured getUnstructuredExtractor() {return this.sphereSliceExtractor;}

  public MiSphereSliceExtractIjk getIjkExtractor() {return (MiSphereSliceExtractIjk)ijkExtractor;}

  public MiSphereSliceExtractHexahedronIjk getHexahedronIjkExtractor() {
    // Null when the stored IJK extractor is not the hexahedron one, which includes the
    // unstructured case, where this constructor leaves ijkExtractor untouched.
    return ijkExtractor instanceof MiSphereSliceExtractHexahedronIjk ? (MiSphereSliceExtractHexahedronIjk)ijkExtractor : null;
  }

  @Override
  public void setExtractorCallback(MiExtractorCallback callback) {
    // The unstructured extractor is not held in the inherited field, so it receives the callback
    // directly; otherwise the superclass method handles it.
    if (sphereSliceExtractor != null)
      sphereSliceExtractor.setExtractorCallback(callback);
    else
      super.setExtractorCallback(callback);
  }

  public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSlice(SoState state, SbVec3d center, double radius) {
    // Unstructured and IJK extractors take different filter types, so each reads its own filter
    // from the state: getCellFilter for the first, getCellFilterIjk for the second.
    if (sphereSliceExtractor != null)
      return sphereSliceExtractor.extractSlice(center, radius, MxAttributesManager.getCellFilter(state));
    return getIjkExtractor().extractSlice(center, radius, MxAttributesManager.getCellFilterIjk(state));
  }

  private MeXScalardSetI extractScalarSet(MiDataSet dataSet) {
    if (dataSet == null)
      return null;
    if (sphereSliceExtractor != null)
      return sphereSliceExtractor.extractScalarSet((MiScalardSetI)dataSet);
    if (dataSet instanceof MiScalardSetIjk)
      return getIjkExtractor().extractScalarSet((MiScalardSetIjk)dataSet);
    return getHexahedronIjkExtractor().extractScalarSet((MiScalardSetI)dataSet);
  }

  public MeXScalardSetI extractScalarSet(SoState state, SoNode node, int index, MeshCoordinateMapper coordinateMapper) throws Exception {
    // Resolves the set for node and index, then routes it through the private overload.
    return extractScalarSet(resolveDataSet(state, meshType, node, index, coordinateMapper));
  }

  public MeXScalardSetI getScalarSet(SoState state, int scalarIdx) throws Exception {
    return extractScalarSet(usesSetI(state, meshType) ? MoScalarSetElementI.get(state, scalarIdx) : MoScalarSetElementIjk.get(state, scalarIdx));
  }

  public MeXVec3dSetI getVectorSet(SoState state, int vec3Idx) throws Exception {
    // Uses the same I-or-IJK lookup rule as getScalarSet, applied to vector sets.
    MiDataSet vec3Set = usesSetI(state, meshType) ? MoVec3SetElementI.get(state, vec3Idx) : MoVec3SetElementIjk.get(state, vec3Idx);
    if (vec3Set == null)
      return null;
    if (sphereSliceExtractor != null)
      return sphereSliceExtractor.extractVec3Set((MiVec3dSetI)vec3Set);
    if (vec3Set instanceof MiVec3dSetIjk)
      return getIjkExtractor().extractVec3Set((MiVec3dSetIjk)vec3Set);
    return getHexahedronIjkExtractor().extractVec3Set((MiVec3dSetI)vec3Set);
  }
}
