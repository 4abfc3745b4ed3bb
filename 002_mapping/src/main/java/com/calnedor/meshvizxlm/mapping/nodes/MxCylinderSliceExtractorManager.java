/*
 * Wraps one cylinder-slice extractor and routes slice and data requests to it; the constructor
 * chooses that extractor from the mesh type. Unstructured meshes use the cylinderSliceExtractor
 * field. Both hexahedron IJK kinds share the inherited ijkExtractor field and are told apart by
 * the stored meshType. extractSlice2 reads the cell filter from the traversal state. The data
 * methods fetch a scalar or vector set from the state or from a node, choosing I-indexed or
 * IJK-indexed sets by mesh type and, for hexahedron IJK meshes, by the state's data binding.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.slice.MiCylinderSliceExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiCylinderSliceExtractIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiCylinderSliceExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.details.MoMeshRepresentationDetail;
import com.calnedor.meshvizxlm.mapping.elements.MoDataBindingElement;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementI;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementIjk;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementI;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementIjk;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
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
 * Extractor For Cylinders Slice
 * 
 */
public class MxCylinderSliceExtractorManager extends MxExtractorManager {
  /**
   * Both IJK extractor kinds sit in the same inherited ijkExtractor field, so the data methods
   * check this value to pick the cast and the kind of data set.
   */
  private MoMeshVizDataMapping.MeshType meshType;

  /**
   * Unstructured Extractor
   */
  private MiCylinderSliceExtractUnstructured cylinderSliceExtractor;

  /**
   * @param state
   * @param origin
   */
  public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSlice2(SoState state, SbVec3d origin, double radius, SbVec3d axis) {
    // The constructor fills only one of the two extractor fields, so testing the unstructured one
    // first sends IJK meshes to the second branch; each branch reads the cell filter kind its
    // extractor takes.
    if (cylinderSliceExtractor != null) {
      MiCellFilterI cellFilter = MxAttributesManager.getCellFilter(state);
      return this.cylinderSliceExtractor.extractSlice(origin, radius, axis, cellFilter);
    }
    else if (ijkExtractor != null) {
      MiCellFilterIjk cellFilter = MxAttributesManager.getCellFilterIjk(state);
      // Both IJK mesh kinds are sliced through the MiCylinderSliceExtractIjk interface with an IJK
      // cell filter taken from the state.
      return ((MiCylinderSliceExtractIjk)ijkExtractor).extractSlice(origin, radius, axis, cellFilter);
    }
    // Null means neither extractor field is set; the caller gets no surface rather than an
    // exception.
    return null;
  }

  /**
   * Constructor
   * <ul>
   * <li>VOLUME_MESH_UNSTRUCTURED: MiCylinderSliceExtractUnstructured</li>
   * <li>VOLUME_MESH_HEXAHEDRON_IJK: MiCylinderSliceExtractHexahedronIjk</li>
   * <li>VOLUME_MESH_VERTEX_HEXAHEDRON_IJK: MiCylinderSliceExtractIjk</li>
   * </ul>
   * @param mesh
   * @param meshType
   */
  public MxCylinderSliceExtractorManager(MiMesh mesh, MoMeshVizDataMapping.MeshType meshType) throws UnsupportedOperationException {
    this.meshType = meshType;
    // Each case casts the mesh to the type its extractor factory takes, so a mesh whose class does
    // not match meshType fails here with a ClassCastException.
    switch (meshType)
    {
    case VOLUME_MESH_UNSTRUCTURED:
      this.cylinderSliceExtractor = MiCylinderSliceExtractUnstructured.getNewInstance((MiVolumeMeshUnstructured)mesh);
      break;
    case VOLUME_MESH_HEXAHEDRON_IJK:
      this.ijkExtractor = MiCylinderSliceExtractHexahedronIjk.getNewInstance((MiVolumeMeshHexahedronIjk)mesh);
      break;
    case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
      this.ijkExtractor = MiCylinderSliceExtractIjk.getNewInstance((MiVolumeMeshVertexHexahedronIjk)mesh);
      break;
    default:
      // Any other mesh type has no cylinder-slice extractor, so construction throws and no manager
      // is built with both extractor fields null.
      throw new UnsupportedOperationException();
    }
  }

  /**
   * @param state
   * @param scalarIdx
   * @return Scalar Data Extraction
   * @throws Exception
   */
  public MeXScalardSetI
  getScalarSet(SoState state, int scalarIdx)  throws Exception {
    // Unstructured meshes always take an I-indexed scalar set, looked up in the state by
    // scalarIdx.
    if (cylinderSliceExtractor != null) {
      MiScalardSetI scalardSet = MoScalarSetElementI.get(state, scalarIdx);
      if (scalardSet != null) {
        return cylinderSliceExtractor.extractScalarSet(scalardSet);
      }
    }
    else if (ijkExtractor != null) {
      // Vertex hexahedron IJK meshes skip the data-binding check and always take an IJK-indexed
      // set.
      if (meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK) {
        MiScalardSetIjk scalardSet = MoScalarSetElementIjk.get(state, scalarIdx);
        if (scalardSet != null) {
          return ((MiCylinderSliceExtractIjk)ijkExtractor).extractScalarSet(scalardSet);
        }
      }
      else {
        MoDataBinding.DataBinding dataBinding = MoDataBindingElement.getDataBinding(state);
        if (dataBinding == MoDataBinding.DataBinding.PER_CELL) {
          MiScalardSetIjk scalardSet = MoScalarSetElementIjk.get(state, scalarIdx);
          if (scalardSet != null) {
            return ((MiCylinderSliceExtractIjk)ijkExtractor).extractScalarSet(scalardSet);
          }
        }
        else if (dataBinding == MoDataBinding.DataBinding.PER_NODE) {
          MiScalardSetI scalardSet = MoScalarSetElementI.get(state, scalarIdx);
          if (scalardSet != null) {
            return ((MiCylinderSliceExtractHexahedronIjk)ijkExtractor).extractScalarSet(scalardSet);
          }
        }
        else {
          // Any binding other than per cell or per node, such as AUTO, has no matching set kind,
          // so it throws instead of returning null.
          throw new Exception(MoMeshVizDataMapping.j(""));
        }
      }
    }
    // Also reached when the lookup at scalarIdx finds no set, so a null result does not tell a
    // missing set from a missing extractor.
    return null;
  }

  /**
   * @param state
   * @param vec3Idx
   * @return Vector Data Extraction
   * @throws Exception
   */
  public MeXVec3dSetI
  getVec3Set(SoState state, int vec3Idx)  throws Exception {
    // Same dispatch as getScalarSet, with vector sets in place of scalar sets.
    if (cylinderSliceExtractor != null) {
      MiVec3dSetI vec3Set = MoVec3SetElementI.get(state, vec3Idx);
      if (vec3Set != null) {
        return cylinderSliceExtractor.extractVec3Set(vec3Set);
      }
    }
    else if (ijkExtractor != null) {
      if (meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK) {
        MiVec3dSetIjk vec3Set = MoVec3SetElementIjk.get(state, vec3Idx);
        if (vec3Set != null) {
          return ((MiCylinderSliceExtractIjk)ijkExtractor).extractVec3Set(vec3Set);
        }
      }
      else {
        MoDataBinding.DataBinding dataBinding = MoDataBindingElement.getDataBinding(state);
        if (dataBinding == MoDataBinding.DataBinding.PER_CELL) {
          MiVec3dSetIjk vec3Set = MoVec3SetElementIjk.get(state, vec3Idx);
          if (vec3Set != null) {
            return ((MiCylinderSliceExtractIjk)ijkExtractor).extractVec3Set(vec3Set);
          }
        }
        else if (dataBinding == MoDataBinding.DataBinding.PER_NODE) {
          MiVec3dSetI vec3Set = MoVec3SetElementI.get(state, vec3Idx);
          if (vec3Set != null) {
            return ((MiCylinderSliceExtractHexahedronIjk)ijkExtractor).extractVec3Set(vec3Set);
          }
        }
        else {
          throw new Exception(MoMeshRepresentationDetail.j(""));
        }
      }
    }
    return null;
  }

  /**
   * @return the ijk Extractor
   */
  public MiCylinderSliceExtractHexahedronIjk getHexahedronExtractor() {return (MiCylinderSliceExtractHexahedronIjk)ijkExtractor;}

  /**
   * @return the Ijk Extractor
   */
  public MiCylinderSliceExtractIjk getIjkExtractor() {return (MiCylinderSliceExtractIjk)ijkExtractor;}

  /**
   * @return the unstructured Extractor
   */
  public MiCylinderSliceExtractUnstructured getUnstructuredExtractor() {return this.cylinderSliceExtractor;}

  /**
   * The superclass version checks the inherited unstructuredExtractor field, which this class
   * never fills. So the unstructured case goes to cylinderSliceExtractor here, and the IJK case
   * falls through to super, which uses ijkExtractor.
   */
  @Override
  public void setExtractorCallback(MiExtractorCallback callback) {
    if (cylinderSliceExtractor != null) {
      cylinderSliceExtractor.setExtractorCallback(callback);
    }
    else
      super.setExtractorCallback(callback);
  }

  /**
   * @param state
   * @param node
   * @param index
   * @param coordinateMapper
   * @return Scalar Data Extraction
   * @throws Exception
   */
  public MeXScalardSetI getScalarSetFromNode(SoState state, SoNode node, int index, MeshCoordinateMapper coordinateMapper)  throws Exception{
    // Same dispatch as getScalarSet, but MoMeshRepresentation resolves the set from the given node
    // and index through the coordinate mapper instead of taking it from the state's scalar
    // element; the data binding is still read from the state.
    if (cylinderSliceExtractor != null) {
      MiScalardSetI scalardSet = MoMeshRepresentation.resolveScalarSet(state, node, index, coordinateMapper);
      if (scalardSet != null) {
        return cylinderSliceExtractor.extractScalarSet(scalardSet);
      }
    }
    else if (ijkExtractor != null) {
      if (meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK) {
        MiScalardSetIjk scalardSet = MoMeshRepresentation.resolveScalarSetIjk(state, node, index, coordinateMapper);
        if (scalardSet != null) {
          return ((MiCylinderSliceExtractIjk)ijkExtractor).extractScalarSet(scalardSet);
        }
      }
      else {
        MoDataBinding.DataBinding dataBinding = MoDataBindingElement.getDataBinding(state);
        if (dataBinding == MoDataBinding.DataBinding.PER_CELL) {
          MiScalardSetIjk scalardSet = MoMeshRepresentation.resolveScalarSetIjk(state, node, index, coordinateMapper);
          if (scalardSet != null) {
            return ((MiCylinderSliceExtractIjk)ijkExtractor).extractScalarSet(scalardSet);
          }
        }
        else if (dataBinding == MoDataBinding.DataBinding.PER_NODE) {
          MiScalardSetI scalardSet = MoMeshRepresentation.resolveScalarSet(state, node, index, coordinateMapper);
          if (scalardSet != null) {
            return ((MiCylinderSliceExtractHexahedronIjk)ijkExtractor).extractScalarSet(scalardSet);
          }
        }
        else {
          throw new Exception(MoMeshRepresentationDetail.j(""));
        }
      }
    }
    return null;
  }
}
