/*
 * Holds the current draw style in the traversal state: face, edge and point display flags plus a
 * fading threshold. set copies these values from an MoDrawStyle node and marks the element as set.
 * getDrawStyle returns a fresh DrawStyle copy, or the defaults when the element is missing or was
 * never set. matches and copyMatchInfo compare and copy every field, including the set flag, for
 * caching.
 */
package com.calnedor.meshvizxlm.mapping.elements;

import com.calnedor.inventor.elements.SoElement;
import com.calnedor.inventor.elements.SoReplacedElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.mapping.nodes.MoDrawStyle;

/**
* Draw style element.
*
*/
public class MoDrawStyleElement extends SoReplacedElement {

  /**
   * Detached value copy returned to callers; changing it leaves the element unchanged.
   */
  public static class DrawStyle {
    public boolean displaySolid;
    public boolean displayEdges;
    public boolean displayPoints;
    public float fadingThreshold;

    /**
     * True only when the values came from an MoDrawStyle node rather than from the defaults.
     */
    public boolean isSet;
  }

  /**
   * Gets current draw style.
   *
   */
  public static DrawStyle getDrawStyle(SoState state) {
    MoDrawStyleElement element = (MoDrawStyleElement) SoElement.getConstElement(
        state, MoDrawStyleElement.class);

    // An element that exists but was never set is treated like a missing one and yields
    // getDefault.
    if (element != null && element.isSet) {
        DrawStyle result = new DrawStyle();
        result.displaySolid = element.displaySolid;
        result.displayEdges = element.displayEdges;
        result.displayPoints = element.displayPoints;
        result.fadingThreshold = element.fadingThreshold;
        result.isSet = element.isSet;
        return result;
    } else {
      return getDefault();
    }

  }

  /**
   * Same values as the constructor: solid faces only, no edges or points, threshold 0, isSet
   * false. Each call builds a new object.
   */
  public static DrawStyle getDefault() {
    DrawStyle drawStyle = new DrawStyle();

    drawStyle.displaySolid = true;
    drawStyle.displayEdges = false;
    drawStyle.displayPoints = false;
    drawStyle.fadingThreshold = 0;
    drawStyle.isSet = false;

    return drawStyle;
  }

  /**
   * Goes through getDrawStyle, so it returns 0 when no node has set a style.
   */
  public static float getFadingThreshold(SoState state) {
    DrawStyle drawStyle = getDrawStyle(state);
    return drawStyle.fadingThreshold;
  }

  public static void set(SoState state, MoDrawStyle node) {
    MoDrawStyleElement elt = (MoDrawStyleElement) SoReplacedElement.getElement(state,
        MoDrawStyleElement.class, node);

    if (elt != null) {
      // The node's displayFaces field feeds displaySolid.
      elt.displaySolid = node.displayFaces.getValue();
      elt.displayEdges = node.displayEdges.getValue();
      elt.displayPoints = node.displayPoints.getValue();
      elt.fadingThreshold = node.fadingThreshold.getValue();
      elt.isSet = true;
    }
  }

  public boolean displaySolid;
  public boolean displayEdges;
  public boolean displayPoints;
  public float fadingThreshold;

  public boolean isSet;

  public MoDrawStyleElement() {
    this.displaySolid = true;
    this.displayEdges = false;
    this.displayPoints = false;
    this.fadingThreshold = 0;
    this.isSet = false;
  }

  @Override
  public SoElement copyMatchInfo() {
    MoDrawStyleElement result = (MoDrawStyleElement) super.copyMatchInfo();
    result.isSet = this.isSet;
    result.displayEdges = this.displayEdges;
    result.displayPoints = this.displayPoints;
    result.displaySolid = this.displaySolid;
    result.fadingThreshold = this.fadingThreshold;
    return result;
  }

  @Override
  public boolean matches(SoElement element) {
    try {
      MoDrawStyleElement otherElement = (MoDrawStyleElement) (element);

      // The threshold is compared with exact float equality, so any difference in its value is a
      // mismatch.
      return super.matches(element) && this.isSet == otherElement.isSet
          && this.displayEdges == otherElement.displayEdges
          && this.displayPoints == otherElement.displayPoints
          && this.displaySolid == otherElement.displaySolid
          && this.fadingThreshold == otherElement.fadingThreshold;

    } catch (ClassCastException e) {
      return false;
    }
  }
}
