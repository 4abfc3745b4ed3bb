package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.elements.MoDataBindingElement;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementI;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementIjk;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementI;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementIjk;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;

import unnamed.FilteredCellExtractor;
import unnamed.GeometryStamp;
import unnamed.HexahedronExtractor3;
import unnamed.VectorSetExtractor;

/**
 * Extractor of the vectors to draw: the points they start from and the ids of the vectors that pass
 * the cell filter and the cell ranges.
 * Per-cell data of IJK meshes are IJK sets, seen through I views; per-node data of hexahedron IJK
 * meshes (MoDataBinding PER_NODE) are I sets.
 */
public class MxVectorExtractorManager extends MxExtractorManager {
  private MoMeshVizDataMapping.MeshType meshType;

  /**
   * Unstructured Extractor (it takes no cell ranges)
   */
  private VectorSetExtractor vectorSetExtractor;

  public MxVectorExtractorManager(MiMesh mesh, MoMeshVizDataMapping.MeshType meshType) throws UnsupportedOperationException {
    this.meshType = meshType;
    switch (meshType)
    {
    case SURFACE_MESH_UNSTRUCTURED:
    case VOLUME_MESH_UNSTRUCTURED:
      this.vectorSetExtractor = VectorSetExtractor.create((MiMeshUnstructuredI)mesh);
      break;
    case VOLUME_MESH_HEXAHEDRON_IJK:
      this.ijkExtractor = FilteredCellExtractor.create((MiVolumeMeshHexahedronIjk)mesh);
      break;
    case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
      this.ijkExtractor = HexahedronExtractor3.create((MiVolumeMeshVertexHexahedronIjk)mesh);
      break;
    default:
      throw new UnsupportedOperationException();
    }
  }

  private boolean isPerNode(SoState state) {
    return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_HEXAHEDRON_IJK
        && MoDataBindingElement.getDataBinding(state) == MoDataBinding.DataBinding.PER_NODE;
  }

  /**
   * @return the start points and the ids of the vectors of the set vectorSetId, null without that set
   */
  public GeometryStamp extractVectors(SoState state, int vectorSetId, int colorSetId) throws Exception {
    if (vectorSetExtractor != null) {
      MiVec3dSetI vectors = MoVec3SetElementI.get(state, vectorSetId);
      return vectors == null ? null : vectorSetExtractor.getNodeCells(vectors, MxAttributesManager.getCellFilter(state));
    }
    MiCellFilterIjk cellFilter = MxAttributesManager.getCellFilterIjk(state);
    if (usesSetI(state, meshType)) {
      MiVec3dSetI vectors = MoVec3SetElementI.get(state, vectorSetId);
      return vectors == null ? null : ((FilteredCellExtractor)ijkExtractor).extract(vectors, cellFilter);
    }
    MiVec3dSetIjk vectors = MoVec3SetElementIjk.get(state, vectorSetId);
    return vectors == null ? null : ((HexahedronExtractor3)ijkExtractor).extractVector(vectors, cellFilter);
  }

  /**
   * @return the vector set, indexed as the ids of extractVectors
   */
  public MiVec3dSetI getVectorSet(SoState state, int id) {
    if (vectorSetExtractor != null || isPerNode(state))
      return MoVec3SetElementI.get(state, id);
    MiVec3dSetIjk vectors = MoVec3SetElementIjk.get(state, id);
    return vectors == null ? null : ((HexahedronExtractor3)ijkExtractor).extractCellVector(vectors);
  }

  /**
   * @return the scalar set coloring the vectors, indexed as the ids of extractVectors
   */
  public MiScalardSetI getColorScalarSet(SoState state, int id) {
    if (vectorSetExtractor != null || isPerNode(state))
      return MoScalarSetElementI.get(state, id);
    return ((HexahedronExtractor3)ijkExtractor).extractScalar(MoScalarSetElementIjk.get(state, id));
  }
}
