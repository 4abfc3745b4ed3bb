package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.MiExtractorIj;
import com.calnedor.meshvizxlm.extractors.MiExtractorIjk;
import com.calnedor.meshvizxlm.extractors.MiExtractorUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.details.MoMeshRepresentationDetail;
import com.calnedor.meshvizxlm.mapping.elements.MoDataBindingElement;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;

import unnamed.MeshCoordinateMapper;

/**
 * Extractor Manager
 */
public class MxExtractorManager {
  /**
   * Abstract Extractor for Unstructured
   */
  public MiExtractorUnstructured unstructuredExtractor;

  /**
   * Abstract Ijk Extractor
   */
  public MiExtractorIjk ijkExtractor;

  /**
   * Abstract Ij Extractor
   */
  public MiExtractorIj ijExtractor; 
  
  /**
   * Boolean to set Cell Ranges
   */
  private boolean cellRangeSet = false;

  /**
   * Set Cell Ranges
   * @param begin Begin Value
   * @param end End Value
   */
  public void setCellRange(long[] begin, long[] end) {
    if (begin != null && end != null) {
      if (ijkExtractor != null) {
        ijkExtractor.clearCellRanges();
        ijkExtractor.addCellRange((int)begin[0], (int)begin[1], (int)begin[2], (int)end[0], (int)end[1], (int)end[2]);
      }
      else if (ijExtractor != null) {
        ijExtractor.clearCellRanges();
        ijExtractor.addCellRange(begin[0], begin[1], end[0], end[1]);
      }
      else if (unstructuredExtractor != null) {
        unstructuredExtractor.clearCellRanges();
        unstructuredExtractor.addCellRange(begin[0], end[0]);
      }
    }
  }

  /**
   * Set Extractor CallBack
   * @param callback
   */
  public void setExtractorCallback(MiExtractorCallback callback) {
    if (unstructuredExtractor != null) {
      unstructuredExtractor.setExtractorCallback(callback);
    }
    else if (ijkExtractor != null) {
      ijkExtractor.setExtractorCallback(callback);
    }
    else if (ijExtractor != null) {
      ijExtractor.setExtractorCallback(callback);
    }
  }

  /**
   * @param meshAttrib
   * @return if it a new CellRange
   */
  public boolean isNewCellRange(MxAttributesManager.Mesh meshAttrib) {
    boolean ret = meshAttrib.newCellRange || !cellRangeSet;
    cellRangeSet = true;
    return ret;
  }

  /**
   *  Update the Cell Range 
   * @param meshAttrib 
   */
  public void updateCellRange(MxAttributesManager.Mesh meshAttrib) {
    if (isNewCellRange(meshAttrib)) setCellRange(meshAttrib.begin, meshAttrib.end);
  }

  /**
   * @param state
   * @return the state's cell filter of the kind the extractor takes
   */
  public MiCellFilter getCellFilter(SoState state) {
    if (unstructuredExtractor != null) return MxAttributesManager.getCellFilter(state);
    if (ijExtractor != null) return MxAttributesManager.getCellFilterIj(state);
    return MxAttributesManager.getCellFilterIjk(state);
  }

  /**
   * @param state
   * @param meshType
   * @return if the data sets are I-sets (unstructured meshes, per node data of hexahedron IJK meshes), else Ijk-sets
   * @throws Exception on hexahedron IJK meshes without per cell or per node data binding
   */
  public static boolean usesSetI(SoState state, MoMeshVizDataMapping.MeshType meshType) throws Exception {
    if (meshType != MoMeshVizDataMapping.MeshType.VOLUME_MESH_HEXAHEDRON_IJK)
      return meshType != MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK;
    MoDataBinding.DataBinding dataBinding = MoDataBindingElement.getDataBinding(state);
    if (dataBinding == MoDataBinding.DataBinding.AUTO) throw new Exception(MoMeshRepresentationDetail.errorMessage(""));
    return dataBinding == MoDataBinding.DataBinding.PER_NODE;
  }

  /**
   * @return the colour set from the node or the state, as the mesh type and data binding need it
   */
  public static MiDataSet resolveDataSet(SoState state, MoMeshVizDataMapping.MeshType meshType, SoNode node, int index, MeshCoordinateMapper coordinateMapper) throws Exception {
    if (usesSetI(state, meshType))
      return MoMeshRepresentation.resolveScalarSet(state, node, index, coordinateMapper);
    return MoMeshRepresentation.resolveScalarSetIjk(state, node, index, coordinateMapper);
  }
}
