/*
 * Builds an isosurface extractor that matches the mesh kind given at construction, then sends
 * every request to it. Unstructured volume meshes keep their extractor in this class's
 * isosurfExtractor field. Both IJK hexahedron kinds use the inherited ijkExtractor, and the
 * constructor sets only one of these fields. Each extraction reads the contoured scalar set and
 * the cell filter from the traversal state. Data sets are converted through the same extractor,
 * chosen in the same order: unstructured first, then the class of the set.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.isosurf.MiIsosurfExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.isosurf.MiIsosurfExtractIjk;
import com.calnedor.meshvizxlm.extractors.isosurf.MiIsosurfExtractUnstructured;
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
 * Extractor For Isosurface
 */
public class MxIsosurfExtractorManager extends MxExtractorManager {
  private MoMeshVizDataMapping.MeshType meshType;

  /**
   * Unstructured Extractor
   */
  private MiIsosurfExtractUnstructured isosurfExtractor;

  /**
   * Constructor
   * <ul>
   * <li>VOLUME_MESH_UNSTRUCTURED: MiIsosurfExtractUnstructured</li>
   * <li>VOLUME_MESH_HEXAHEDRON_IJK: MiIsosurfExtractHexahedronIjk</li>
   * <li>VOLUME_MESH_VERTEX_HEXAHEDRON_IJK: MiIsosurfExtractIjk</li>
   * </ul>
   * @param mesh
   * @param meshType
   */
  public MxIsosurfExtractorManager(MiMesh mesh, MoMeshVizDataMapping.MeshType meshType) throws UnsupportedOperationException {
    this.meshType = meshType;
    // A mesh whose class does not match its declared type fails its cast here with
    // ClassCastException. Any other mesh type throws UnsupportedOperationException, so no manager
    // is built.
    switch (meshType)
    {
    case VOLUME_MESH_UNSTRUCTURED:
      this.isosurfExtractor = MiIsosurfExtractUnstructured.getNewInstance((MiVolumeMeshUnstructured)mesh);
      break;
    case VOLUME_MESH_HEXAHEDRON_IJK:
      this.ijkExtractor = MiIsosurfExtractHexahedronIjk.getNewInstance((MiVolumeMeshHexahedronIjk)mesh);
      break;
    case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
      this.ijkExtractor = MiIsosurfExtractIjk.getNewInstance((MiVolumeMeshVertexHexahedronIjk)mesh);
      break;
    default:
      throw new UnsupportedOperationException();
    }
  }

  public MiIsosurfExtractUnstructured getUnstructuredExtractor() {return this.isosurfExtractor;}

  /**
   * Both IJK kinds share the inherited field; callers below take this path for data sets indexed
   * by IJK.
   */
  public MiIsosurfExtractIjk getIjkExtractor() {return (MiIsosurfExtractIjk)ijkExtractor;}

  public MiIsosurfExtractHexahedronIjk getHexahedronExtractor() {
    // Returns null unless the shared field holds the hexahedron kind, which is built only for
    // VOLUME_MESH_HEXAHEDRON_IJK.
    return ijkExtractor instanceof MiIsosurfExtractHexahedronIjk ? (MiIsosurfExtractHexahedronIjk)ijkExtractor : null;
  }

  @Override
  public void setExtractorCallback(MiExtractorCallback callback) {
    // The unstructured extractor lives in a field of this class, so it gets the callback here; IJK
    // meshes leave the callback to the base class.
    if (isosurfExtractor != null)
      isosurfExtractor.setExtractorCallback(callback);
    else
      super.setExtractorCallback(callback);
  }

  /**
   * @return the scalar set of the state to contour
   */
  private MiDataSet getIsoSet(SoState state, int isoSetId) throws Exception {
    return usesSetI(state, meshType) ? MoScalarSetElementI.get(state, isoSetId) : MoScalarSetElementIjk.get(state, isoSetId);
  }

  /**
   * @return the isosurface polygon edges; only unstructured meshes have them, null otherwise
   */
  public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> extractLineMesh(float isoValue, SoState state, int isoSetId) throws Exception {
    // The set is looked up only for unstructured meshes, so IJK meshes return null without reading
    // the state.
    MiDataSet isoSet = isosurfExtractor != null ? getIsoSet(state, isoSetId) : null;
    if (isoSet == null)
      return null;
    return isosurfExtractor.extractLineIsovalue(isoValue, (MiScalardSetI)isoSet, MxAttributesManager.getCellFilter(state));
  }

  public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractIsosurface(float isoValue, SoState state, int isoSetId) throws Exception {
    MiDataSet isoSet = getIsoSet(state, isoSetId);
    if (isoSet == null)
      return null;
    if (isosurfExtractor != null)
      return isosurfExtractor.extractIsovalue(isoValue, (MiScalardSetI)isoSet, MxAttributesManager.getCellFilter(state));
    if (isoSet instanceof MiScalardSetIjk)
      return getIjkExtractor().extractIsovalue(isoValue, (MiScalardSetIjk)isoSet, MxAttributesManager.getCellFilterIjk(state));
    return getHexahedronExtractor().extractIsovalue(isoValue, (MiScalardSetI)isoSet, MxAttributesManager.getCellFilterIjk(state));
  }

  /**
   * Turns a mesh data set into an extracted one through the extractor in use, in the same order as
   * extractIsosurface; a null set returns null.
   */
  private MeXScalardSetI extractScalarSet(MiDataSet dataSet) {
    if (dataSet == null)
      return null;
    if (isosurfExtractor != null)
      return isosurfExtractor.extractScalarSet((MiScalardSetI)dataSet);
    if (dataSet instanceof MiScalardSetIjk)
      return getIjkExtractor().extractScalarSet((MiScalardSetIjk)dataSet);
    return getHexahedronExtractor().extractScalarSet((MiScalardSetI)dataSet);
  }

  /**
   * The node and index are resolved into a mesh data set by the base class's resolveDataSet for
   * this mesh type, then converted.
   */
  public MeXScalardSetI getScalarSetFromNode(SoState state, SoNode node, int index, MeshCoordinateMapper coordinateMapper) throws Exception {
    return extractScalarSet(resolveDataSet(state, meshType, node, index, coordinateMapper));
  }

  /**
   * Reads the set by id exactly as the contoured set is read, then converts it.
   */
  public MeXScalardSetI getScalarSet(SoState state, int scalarIdx) throws Exception {
    return extractScalarSet(getIsoSet(state, scalarIdx));
  }

  public MeXVec3dSetI getVec3Set(SoState state, int vec3Idx) throws Exception {
    // Vector sets follow the same I-or-IJK choice as scalar sets and the same order of checks as
    // extractScalarSet.
    MiDataSet vec3Set = usesSetI(state, meshType) ? MoVec3SetElementI.get(state, vec3Idx) : MoVec3SetElementIjk.get(state, vec3Idx);
    if (vec3Set == null)
      return null;
    if (isosurfExtractor != null)
      return isosurfExtractor.extractVec3Set((MiVec3dSetI)vec3Set);
    if (vec3Set instanceof MiVec3dSetIjk)
      return getIjkExtractor().extractVec3Set((MiVec3dSetIjk)vec3Set);
    return getHexahedronExtractor().extractVec3Set((MiVec3dSetI)vec3Set);
  }
}
