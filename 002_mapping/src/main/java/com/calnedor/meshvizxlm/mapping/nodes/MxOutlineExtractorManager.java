/*
 * Builds an outline extractor for four mesh kinds and sends extraction and data-set requests to
 * it. Unstructured volumes use the inherited unstructuredExtractor, curvilinear surfaces use
 * ijExtractor, and both IJK hexahedron kinds use ijkExtractor. The constructor sets one of these.
 * Each request checks the fields in that order, so the unstructured and IJ paths come before any
 * IJK test. On IJK meshes, the class of the set picks the IJK extractor or the hexahedron one.
 * Filters and sets are cast to the kind their extractor takes, so callers must pass ones that
 * match the mesh.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.extractors.outline.MiOutlineExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.outline.MiOutlineExtractIj;
import com.calnedor.meshvizxlm.extractors.outline.MiOutlineExtractIjk;
import com.calnedor.meshvizxlm.extractors.outline.MiOutlineExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementI;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementIj;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementIjk;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementI;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementIj;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementIjk;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

import unnamed.HexOutlineExtractor;
import unnamed.LineMeshBuilder;
import unnamed.MeshCoordinateMapper;

/**
 * Extractor For Outline
 */
public class MxOutlineExtractorManager extends MxExtractorManager {
  private MoMeshVizDataMapping.MeshType meshType;

  /**
   * Constructor
   * <ul>
   * <li>VOLUME_MESH_UNSTRUCTURED: MiOutlineExtractUnstructured</li>
   * <li>VOLUME_MESH_HEXAHEDRON_IJK: MiOutlineExtractHexahedronIjk</li>
   * <li>VOLUME_MESH_VERTEX_HEXAHEDRON_IJK: MiOutlineExtractIjk</li>
   * <li>SURFACE_MESH_CURVILINEAR: MiOutlineExtractIj</li>
   * </ul>
   * @param mesh
   * @param meshType
   */
  public MxOutlineExtractorManager(MiMesh mesh, MoMeshVizDataMapping.MeshType meshType) throws UnsupportedOperationException {
    this.meshType = meshType;
    // A mesh that does not match its declared type fails its cast with ClassCastException. Types
    // not listed throw UnsupportedOperationException.
    switch (meshType)
    {
    case VOLUME_MESH_UNSTRUCTURED:
      this.unstructuredExtractor = MiOutlineExtractUnstructured.getNewInstance((MiVolumeMeshUnstructured)mesh);
      break;
    case VOLUME_MESH_HEXAHEDRON_IJK:
      this.ijkExtractor = MiOutlineExtractHexahedronIjk.getNewInstance((MiVolumeMeshHexahedronIjk)mesh);
      break;
    case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
      this.ijkExtractor = MiOutlineExtractIjk.getNewInstance((MiVolumeMeshVertexHexahedronIjk)mesh);
      break;
    case SURFACE_MESH_CURVILINEAR:
      this.ijExtractor = MiOutlineExtractIj.getNewInstance((MiSurfaceMeshCurvilinear)mesh);
      break;
    default:
      throw new UnsupportedOperationException();
    }
  }

  public MiOutlineExtractUnstructured getUnstructuredExtractor() {return (MiOutlineExtractUnstructured)unstructuredExtractor;}

  public MiOutlineExtractIj getIjExtractor() {return (MiOutlineExtractIj)ijExtractor;}

  public MiOutlineExtractIjk getIjkExtractor() {return (MiOutlineExtractIjk)ijkExtractor;}

  public MiOutlineExtractHexahedronIjk getHexahedronIjkExtractor() {
    // Returns null unless the shared IJK field holds the hexahedron kind.
    return ijkExtractor instanceof MiOutlineExtractHexahedronIjk ? (MiOutlineExtractHexahedronIjk)ijkExtractor : null;
  }

  /**
   * The filter is cast to the I, IJ or IJK kind that the extractor in use takes, so a filter of
   * another kind fails with ClassCastException.
   */
  public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> extractMesh(MiCellFilter cellFilter) {
    if (unstructuredExtractor != null)
      return getUnstructuredExtractor().extractOutline((MiCellFilterI)cellFilter);
    if (ijExtractor != null)
      return getIjExtractor().extractOutline((MiCellFilterIj)cellFilter);
    return getIjkExtractor().extractOutline((MiCellFilterIjk)cellFilter);
  }

  public MiDataSet createDataSet(SoState state, SoNode node, int index, MeshCoordinateMapper coordinateMapper) throws Exception {
    // Curvilinear surfaces get their set from MoMeshRepresentation.resolveScalarSetIj. Every other
    // mesh goes through the base class's resolveDataSet with the mesh type.
    if (ijExtractor != null)
      return MoMeshRepresentation.resolveScalarSetIj(state, node, index, coordinateMapper);
    return resolveDataSet(state, meshType, node, index, coordinateMapper);
  }

  /**
   * A null set returns null. Otherwise the set is cast to the kind its extractor takes, with the
   * fields checked in the same order as extractMesh.
   */
  public MeXScalardSetI extractScalarSet(MiDataSet dataSet) {
    if (dataSet == null)
      return null;
    if (unstructuredExtractor != null)
      return getUnstructuredExtractor().extractScalarSet((MiScalardSetI)dataSet);
    if (ijExtractor != null)
      return getIjExtractor().extractScalarSet((MiScalardSetIj)dataSet);
    if (dataSet instanceof MiScalardSetIjk)
      return getIjkExtractor().extractScalarSet((MiScalardSetIjk)dataSet);
    return getHexahedronIjkExtractor().extractScalarSet((MiScalardSetI)dataSet);
  }

  /**
   * Resolves, then converts; when resolution gives null, the result is null.
   */
  public MeXScalardSetI resolveScalarSet(SoState state, SoNode node, int index, MeshCoordinateMapper coordinateMapper) throws Exception {
    return extractScalarSet(createDataSet(state, node, index, coordinateMapper));
  }

  public MeXScalardSetI getScalarSet(SoState state, int scalarIdx) throws Exception {
    if (ijExtractor != null)
      return extractScalarSet(MoScalarSetElementIj.get(state, scalarIdx));
    return extractScalarSet(usesSetI(state, meshType) ? MoScalarSetElementI.get(state, scalarIdx) : MoScalarSetElementIjk.get(state, scalarIdx));
  }

  public MeXVec3dSetI getVectorSet(SoState state, int vec3Idx) throws Exception {
    // The element is chosen as in getScalarSet, and the checks below follow extractScalarSet for
    // vector sets.
    MiDataSet vec3Set = ijExtractor != null ? MoVec3SetElementIj.get(state, vec3Idx)
        : usesSetI(state, meshType) ? MoVec3SetElementI.get(state, vec3Idx) : MoVec3SetElementIjk.get(state, vec3Idx);
    if (vec3Set == null)
      return null;
    if (unstructuredExtractor != null)
      return getUnstructuredExtractor().extractVec3Set((MiVec3dSetI)vec3Set);
    if (ijExtractor != null)
      return getIjExtractor().extractVec3Set((MiVec3dSetIj)vec3Set);
    if (vec3Set instanceof MiVec3dSetIjk)
      return getIjkExtractor().extractVec3Set((MiVec3dSetIjk)vec3Set);
    return getHexahedronIjkExtractor().extractVec3Set((MiVec3dSetI)vec3Set);
  }

  /**
   * @return a copy of the IJK outline extract, to hand over from the extraction thread
   */
  public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> cloneMesh() {
    // Needs an IJK mesh. A HexOutlineExtractor hands over its outline mesh. Otherwise, the IJK
    // extractor's extract is cast to LineMeshBuilder and passed to a new LineMeshBuilder.
    if (ijkExtractor instanceof HexOutlineExtractor)
      return ((HexOutlineExtractor<?, ?>)ijkExtractor).getOutlineMesh();
    return new LineMeshBuilder((LineMeshBuilder)getIjkExtractor().getExtract());
  }
}
