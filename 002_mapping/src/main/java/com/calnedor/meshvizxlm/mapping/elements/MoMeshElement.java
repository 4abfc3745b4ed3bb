/*
 * Holds the current mesh in the traversal state together with its mesh type, a connected
 * MoMeshRepresentation and a time stamp given by the caller. set replaces all four values for a
 * node. get returns the element itself, while getMesh and getConnectedRepresentation return small
 * holders with part of its fields, or null when the state has no such element. matches compares
 * the mesh and the representation by identity, plus the type and stamp; copyMatchInfo copies the
 * same four fields for caching.
 */
package com.calnedor.meshvizxlm.mapping.elements;

import com.calnedor.inventor.elements.SoElement;
import com.calnedor.inventor.elements.SoReplacedElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.nodes.MoMeshRepresentation;
import com.calnedor.meshvizxlm.mesh.MiMesh;

/**
* Mesh element.
*
* This element handles the currently set mesh
*/
public class MoMeshElement extends SoReplacedElement {
  /**
   * Holder for the type and representation only; filled by getConnectedRepresentation.
   */
  public static class ConnectedRepresentation {
    public MoMeshVizDataMapping.MeshType meshType;
    public MoMeshRepresentation connectedRep;
  }

  /**
   * Holder for the mesh, type and stamp; the representation is not included.
   */
  public static class Mesh {
    public MiMesh mesh;
    public MoMeshVizDataMapping.MeshType meshType;
    public long timeStamp;
  }

  public SoElement copyMatchInfo() {
    MoMeshElement result = (MoMeshElement) super.copyMatchInfo();
    result.mesh = this.mesh;
    result.meshType = this.meshType;
    result.timeStamp = this.timeStamp;
    result.connectedRep = this.connectedRep;
    return result;
  }

  public long getTimeStamp() {
    return this.timeStamp;
  }

  /**
   * Returns the element itself, not a copy, so writing its public fields changes the state.
   */
  public static MoMeshElement get(SoState state) {
    return (MoMeshElement) SoElement.getConstElement(state, MoMeshElement.class);
  }

  public static Mesh getMesh(SoState state) {
    MoMeshElement element = (MoMeshElement) SoElement.getConstElement(state, MoMeshElement.class);
    if (element == null) {
      return null;
    }

    Mesh result = new Mesh();
    result.mesh = element.mesh;
    result.meshType = element.meshType;
    // The stamp is the one passed to set, not one read from the mesh.
    result.timeStamp = element.getTimeStamp();

    return result;
  }

  public static ConnectedRepresentation getConnectedRepresentation(SoState state) {
    MoMeshElement element = (MoMeshElement) SoElement.getConstElement (state,
        MoMeshElement.class);
    if (element == null) {
      return null;
    }

    ConnectedRepresentation result = new ConnectedRepresentation();
    result.meshType = element.meshType;
    result.connectedRep = element.connectedRep;
    return result;
  }

  public MiMesh mesh;
  public MoMeshVizDataMapping.MeshType meshType;
  public MoMeshRepresentation connectedRep;

  public long timeStamp;

  public MoMeshElement() {
    // UNDEFINED_MESH, null and -1 mark an element that no node has set.
    this.meshType = MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
    this.connectedRep = null;
    this.mesh = null;
    this.timeStamp = -1;
  }

  @Override
  public boolean matches(SoElement element) {
    try {
      MoMeshElement otherElement = (MoMeshElement) (element);

      // Mesh and representation are compared by reference, so an equal but distinct object counts
      // as a mismatch.
      return super.matches(element) && this.mesh == otherElement.mesh
          && this.meshType == otherElement.meshType && this.timeStamp == otherElement.timeStamp
          && this.connectedRep == otherElement.connectedRep;
    } catch (ClassCastException e) {
      return false;
    }
  }

  /**
   * Unlike the filter and color elements, the time stamp is supplied by the caller rather than
   * read from the mesh.
   */
  public static void set(SoState state, SoNode node, MoMeshVizDataMapping.MeshType meshType,
      MiMesh mesh, MoMeshRepresentation connectedRep, long timeStamp) {

    MoMeshElement elt = (MoMeshElement) SoReplacedElement.getElement(state, MoMeshElement.class,
        node);
    if (elt != null) {
      elt.mesh = mesh;
      elt.meshType = meshType;
      elt.connectedRep = connectedRep;
      elt.timeStamp = timeStamp;
    }
  }
}
