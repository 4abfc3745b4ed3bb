/*
 * Holds one input mesh for a scene graph and hands it on during traversal. Each typed setMesh
 * overload records the matching mesh type and stores the mesh through assignMesh. assignMesh also
 * drops any linked representation, takes a fresh timestamp and calls touch. connectFrom links a
 * MoMeshRepresentation instead; while it is linked, getMesh and getMeshType read the mesh, type
 * and timestamp from that representation rather than from the stored fields. doAction passes the
 * current type, mesh, representation and timestamp to MoMeshElement.set in the action's state.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.elements.MoCellFilterElement;
import com.calnedor.meshvizxlm.mapping.elements.MoCellRangesElement;
import com.calnedor.meshvizxlm.mapping.elements.MoColorMappingElement;
import com.calnedor.meshvizxlm.mapping.elements.MoDataBindingElement;
import com.calnedor.meshvizxlm.mapping.elements.MoDrawStyleElement;
import com.calnedor.meshvizxlm.mapping.elements.MoMaterialElement;
import com.calnedor.meshvizxlm.mapping.elements.MoMeshElement;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementI;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementIj;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementIjk;
import com.calnedor.meshvizxlm.mapping.elements.MoStringSetElement;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementI;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementIj;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementIjk;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryIj;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;

import unnamed.FieldNameTable;

public class MoMesh extends MoActionNode {
  public MoMesh() {
    // A timestamp of -1 marks that no mesh has been assigned yet; assignMesh replaces it with a
    // value from MxTimeStamp.
    m_meshType = MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
    m_representation = null;
    m_timeStamp = -1L;
  }
  
  public <Topology extends MiTopologyIj, Geometry extends MiGeometryIj> void setMesh(MiSurfaceMeshCurvilinear<Topology, Geometry> mesh)
  {
    m_meshType = MoMeshVizDataMapping.MeshType.SURFACE_MESH_CURVILINEAR;
    assignMesh(mesh);
  }
  


  public <TopologyT extends MiTopologyIjk, GeometryT extends MiGeometryHexahedronIjk> void setMesh(MiVolumeMeshVertexHexahedronIjk<TopologyT, GeometryT> mesh)
  {
    m_meshType = MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK;
    assignMesh(mesh);
  }
  

  public <CellT extends MiVolumeCell, TopologyT extends MiVolumeTopologyExplicitI<CellT>, GeometryT extends MiGeometryI> void setMesh(MiVolumeMeshUnstructured<CellT, TopologyT, GeometryT> mesh)
  {
    m_meshType = MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED;
    assignMesh(mesh);
  }
  

  public <Cell extends MiSurfaceCell, Topology extends MiSurfaceTopologyExplicitI<Cell>, Geometry extends MiGeometryI> void setMesh(MiSurfaceMeshUnstructured<Cell, Topology, Geometry> mesh)
  {
    m_meshType = MoMeshVizDataMapping.MeshType.SURFACE_MESH_UNSTRUCTURED;
    assignMesh(mesh);
  }




  @Override public void doAction(SoAction action)
  {
    SoState state = action.getState();
    // Java evaluates arguments left to right, so with a linked representation both getMeshType and
    // getMesh copy its timestamp into m_timeStamp before m_timeStamp itself is read. The element
    // therefore receives the representation's timestamp, not the one set by the last setMesh.
    MoMeshElement.set(state, this, getMeshType(), getMesh(), m_representation, m_timeStamp);
  }



  public <TopologyT extends MiHexahedronTopologyExplicitIjk, GeometryT extends MiGeometryI> void setMesh(MiVolumeMeshHexahedronIjk<TopologyT, GeometryT> mesh)
  {
    m_meshType = MoMeshVizDataMapping.MeshType.VOLUME_MESH_HEXAHEDRON_IJK;
    assignMesh(mesh);
  }




  public MiMesh getMesh()
  {
    // Without a linked representation this returns the mesh given to setMesh, or null before any
    // setMesh or after reset.
    if (m_representation == null) {
      return m_mesh;
    }
    // Side effect: the representation's timestamp replaces the stored one, so the next doAction
    // reports it.
    m_timeStamp = m_representation.getTimeStamp();
    return m_representation.getMesh();
  }

  public void reset()
  {
    m_meshType = MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
    // This goes through assignMesh, so reset also unlinks any representation, takes a new
    // timestamp and touches the node.
    assignMesh(null);
  }
  
  /**
   * Shared by every setMesh overload and by reset, each of which sets m_meshType first. Clearing
   * m_representation here means that setting a mesh directly replaces an earlier connectFrom link.
   */
  private void assignMesh(MiMesh mesh)
  {
    m_mesh = mesh;
    m_representation = null;
    m_timeStamp = MxTimeStamp.getTimeStamp();
    touch();
  }
  
  public MoMeshVizDataMapping.MeshType getMeshType()
  {
    if (m_representation == null) {
      return m_meshType;
    }
    // Same timestamp refresh as in getMesh, so either getter leaves m_timeStamp matching the
    // linked representation.
    m_timeStamp = m_representation.getTimeStamp();
    return m_representation.getMeshType();
  }

  public void connectFrom(MoMeshRepresentation representation)
  {
    // m_mesh and m_meshType are kept but ignored while the link exists; setMesh, reset or
    // connectFrom(null) removes the link again.
    m_representation = representation;
    touch();
  }
  
  /**
   * When non-null, this overrides m_mesh and m_meshType in both getters and supplies the
   * timestamp.
   */
  private MoMeshRepresentation m_representation;
  private long m_timeStamp;
  private MoMeshVizDataMapping.MeshType m_meshType;
  private MiMesh m_mesh = null;
  
  static { FieldNameTable.register(MoMeshElement.class); }
  
  static { FieldNameTable.register(MoCellFilterElement.class); }
  
  static { FieldNameTable.register(MoColorMappingElement.class); }
  
  static { FieldNameTable.register(MoDataBindingElement.class); }
  
  static { FieldNameTable.register(MoDrawStyleElement.class); }
  
  static { FieldNameTable.register(MoMaterialElement.class); }
  
  static { FieldNameTable.register(MoScalarSetElementI.class); }
  static { FieldNameTable.register(MoScalarSetElementIj.class); }
  static { FieldNameTable.register(MoScalarSetElementIjk.class); }
  static { FieldNameTable.register(MoVec3SetElementI.class); }
  static { FieldNameTable.register(MoVec3SetElementIj.class); }
  static { FieldNameTable.register(MoVec3SetElementIjk.class); }
  static { FieldNameTable.register(MoStringSetElement.class); }
  
  static { FieldNameTable.register(MoCellRangesElement.class); }
}
