/*
 * Builds a skin extractor that matches the mesh kind and applies a cell range to it. That range is
 * the state's mesh range narrowed by the node's own ranges. prepareExtraction must come first,
 * because it stores the mesh attributes that setCellRanges reads. Unstructured meshes use the
 * inherited unstructuredExtractor, and both IJK hexahedron kinds use ijkExtractor. Requests check
 * unstructured first, then the class of the set. Skin edges can be extracted for unstructured
 * meshes only.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.fields.SoMFInt64;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.extractors.skin.MiSkinExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.skin.MiSkinExtractIjk;
import com.calnedor.meshvizxlm.extractors.skin.MiSkinExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.Arrays;

import unnamed.HexahedronSkinExtractor;
import unnamed.MeshCoordinateMapper;
import unnamed.SkinExtractorAdapter;

/**
 * Extractor For Skin
 */
public class MxSkinExtractorManager extends MxExtractorManager {
  /**
   * Passed to usesSetI inside resolveDataSet so that sets are resolved for the right mesh kind.
   */
  private MoMeshVizDataMapping.MeshType meshType;

  /**
   * Last mesh attributes, whose cell range the node's cell ranges are added to
   */
  private MxAttributesManager.Mesh meshAttrib;

  /**
   * Constructor
   * <ul>
   * <li>VOLUME_MESH_UNSTRUCTURED: MiSkinExtractUnstructured</li>
   * <li>VOLUME_MESH_HEXAHEDRON_IJK: MiSkinExtractHexahedronIjk</li>
   * <li>VOLUME_MESH_VERTEX_HEXAHEDRON_IJK: MiSkinExtractIjk</li>
   * </ul>
   * @param mesh
   * @param meshType
   */
  public MxSkinExtractorManager(MiMesh mesh, MoMeshVizDataMapping.MeshType meshType) throws UnsupportedOperationException {
    this.meshType = meshType;
    // A mismatched mesh fails its cast with ClassCastException; types not listed throw
    // UnsupportedOperationException.
    switch (meshType)
    {
    case VOLUME_MESH_UNSTRUCTURED:
      this.unstructuredExtractor = MiSkinExtractUnstructured.getNewInstance((MiVolumeMeshUnstructured)mesh);
      break;
    case VOLUME_MESH_HEXAHEDRON_IJK:
      this.ijkExtractor = MiSkinExtractHexahedronIjk.getNewInstance((MiVolumeMeshHexahedronIjk)mesh);
      break;
    case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
      this.ijkExtractor = MiSkinExtractIjk.getNewInstance((MiVolumeMeshVertexHexahedronIjk)mesh);
      break;
    default:
      throw new UnsupportedOperationException();
    }
  }

  public MiSkinExtractUnstructured getUnstructuredExtractor() {return (MiSkinExtractUnstructured)unstructuredExtractor;}

  public MiSkinExtractIjk getIjkExtractor() {return (MiSkinExtractIjk)ijkExtractor;}

  public MiSkinExtractHexahedronIjk getHexahedronIjkExtractor() {
    // Returns null unless the mesh was built as VOLUME_MESH_HEXAHEDRON_IJK.
    return ijkExtractor instanceof MiSkinExtractHexahedronIjk ? (MiSkinExtractHexahedronIjk)ijkExtractor : null;
  }

  /**
   * @return if the skin edges can be extracted (unstructured meshes)
   */
  public boolean supportsEdges() {return unstructuredExtractor != null;}

  /**
   * Sets the cell range of the state added with the node's cell ranges
   * @param min node's minimum cell indices
   * @param max node's maximum cell indices
   */
  public void setCellRanges(SoMFInt64 min, SoMFInt64 max) {
    // Uses the attributes stored by the last prepareExtraction; before any such call the field is
    // null, so the node ranges alone set the bounds.
    setCellRange(getBegin(meshAttrib, min), getEnd(meshAttrib, max));
  }

  public void prepareExtraction(MxAttributesManager.Mesh meshAttrib, SoMFInt64 min, SoMFInt64 max) {
    this.meshAttrib = meshAttrib;
    // The field is stored before the test because setCellRanges reads it. The range is set again
    // only when isNewCellRange reports a change.
    if (isNewCellRange(meshAttrib)) setCellRanges(min, max);
  }

  public long[] getBegin(MxAttributesManager.Mesh meshAttrib, SoMFInt64 min) {
    // Begins take the node minimums as they are, keeping the larger bound.
    return addRange(meshAttrib == null ? null : meshAttrib.begin, min.getValues(0), 0);
  }

  public long[] getEnd(MxAttributesManager.Mesh meshAttrib, SoMFInt64 max) {
    // Ends turn the node maximum into an exclusive end and keep the smaller bound.
    return addRange(meshAttrib == null ? null : meshAttrib.end, max.getValues(0), 1);
  }

  /**
   * Adds node values to a state bound as MoCellRangesElement does: largest begin, smallest exclusive end, -1 no bound
   * @param shift 0 for begins, 1 for ends
   */
  private long[] addRange(long[] bound, long[] values, int shift) {
    // The state's array is cloned so it is never changed here. Without a state bound, the array
    // has 1 entry for unstructured meshes and 3 (i, j, k) otherwise.
    long[] result = bound != null ? bound.clone() : new long[unstructuredExtractor != null ? 1 : 3];
    // -1 marks a side with no bound yet, so the first node value is taken as it is.
    if (bound == null) Arrays.fill(result, -1);
    // A node with fewer values than entries is ignored as a whole, leaving the state bound in
    // place.
    if (values.length >= result.length) {
      for (int i = 0; i < result.length; i++) {
        long value = values[i] + shift;
        // Example: state begins {2, 0, 5} and node mins {4, 1, 3} give {4, 1, 5}. No state end and
        // node max {9, 9, 9} give {10, 10, 10}. State end {8} with node max {9} keeps 8.
        result[i] = result[i] == -1 ? value : shift == 0 ? Math.max(result[i], value) : Math.min(result[i], value);
      }
    }
    return result;
  }

  public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSkin(SoState state) {
    // The cell filter comes from the base class's getCellFilter, built from the state.
    return extractSkinWithFilter(getCellFilter(state));
  }

  public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSkinWithFilter(MiCellFilter cellFilter) {
    if (unstructuredExtractor != null)
      return getUnstructuredExtractor().extractSkin((MiCellFilterI)cellFilter);
    return getIjkExtractor().extractSkin((MiCellFilterIjk)cellFilter);
  }

  public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> extractEdges(SoState state) {
    return getUnstructuredExtractor().extractLineSkin(MxAttributesManager.getCellFilter(state));
  }

  public MiDataSet getDataSet(SoState state, SoNode node, int index, MeshCoordinateMapper coordinateMapper) throws Exception {
    // The base class resolves node and index into a mesh set for this mesh type.
    return resolveDataSet(state, meshType, node, index, coordinateMapper);
  }

  public MeXScalardSetI extractDataSet(MiDataSet dataSet) {
    if (dataSet == null)
      return null;
    if (unstructuredExtractor != null)
      return getUnstructuredExtractor().extractScalarSet((MiScalardSetI)dataSet);
    if (dataSet instanceof MiScalardSetIjk)
      return getIjkExtractor().extractScalarSet((MiScalardSetIjk)dataSet);
    return getHexahedronIjkExtractor().extractScalarSet((MiScalardSetI)dataSet);
  }

  public MeXScalardSetI extractScalarSet(SoState state, SoNode node, int index, MeshCoordinateMapper coordinateMapper) throws Exception {
    return extractDataSet(getDataSet(state, node, index, coordinateMapper));
  }

  /**
   * @return a copy of the IJK skin extract, to hand over from the extraction thread
   */
  public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> cloneExtractedMesh() {
    // Needs an IJK mesh. A HexahedronSkinExtractor hands over its skin mesh. Otherwise the
    // extractor is taken as a SkinExtractorAdapter, and its skin surface is returned.
    if (ijkExtractor instanceof HexahedronSkinExtractor)
      return ((HexahedronSkinExtractor<?, ?>)ijkExtractor).getSkinMesh();
    return ((SkinExtractorAdapter<?, ?>)ijkExtractor).skinSurface();
  }
}
