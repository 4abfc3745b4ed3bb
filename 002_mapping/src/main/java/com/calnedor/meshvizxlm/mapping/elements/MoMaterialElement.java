/*
 * Holds the current material for mesh rendering in the traversal state: a coloring mode and a
 * color each for faces, lines and markers, plus a transparency. set stores the values given by a
 * node and marks the element as set. getMaterial hands out a Material holding new SbColor objects,
 * or the defaults when the state has no such element. matches compares every field, with colors
 * compared by equals. copyMatchInfo writes the colors into the result's own SbColor objects.
 */
package com.calnedor.meshvizxlm.mapping.elements;

import com.calnedor.inventor.SbColor;
import com.calnedor.inventor.elements.SoElement;
import com.calnedor.inventor.elements.SoReplacedElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.mapping.nodes.MoMaterial;

/**
* Material element.
*
*/
public class MoMaterialElement extends SoReplacedElement {

  /**
   * Caller-side snapshot; getMaterial fills it with new SbColor objects, so edits to it do not
   * reach the element.
   */
  public static class Material {
    public MoMaterial.ColoringType coloring;

    public SbColor color;
    public MoMaterial.ColoringType lineColoring;

    public SbColor lineColor;

    public MoMaterial.ColoringType markerColoring;
    public SbColor markerColor;

    public float transparency;

    public boolean isSet;

  }

  /**
   * Defaults: contouring for faces, lines and markers; white faces, red lines, green markers;
   * transparency 0; isSet false. These are the constructor's values.
   */
  public static Material getDefault() {
    Material material = new Material();

    material.coloring = MoMaterial.ColoringType.CONTOURING;
    material.color = new SbColor(1, 1, 1);

    material.lineColoring = MoMaterial.ColoringType.CONTOURING;
    material.lineColor = new SbColor(1, 0, 0);

    material.markerColoring = MoMaterial.ColoringType.CONTOURING;
    material.markerColor = new SbColor(0, 1, 0);

    material.transparency = 0;
    material.isSet = false;

    return material;
  }

  public static Material getMaterial(SoState state) {
    MoMaterialElement element = (MoMaterialElement) SoElement.getConstElement(state,
        MoMaterialElement.class);

    // An existing element is copied even when no node has set it, unlike the draw style getter;
    // callers can check isSet to tell the two apart.
    if (element == null) {
      return getDefault();
    } else {
      // Each color is rebuilt as a new SbColor from the element's color rather than handed over by
      // reference.
      Material result = new Material();
      result.coloring = element.coloring;
      result.color = new SbColor(element.color);

      result.lineColoring = element.lineColoring;
      result.lineColor = new SbColor(element.lineColor);

      result.markerColoring = element.markerColoring;
      result.markerColor = new SbColor(element.markerColor);

      result.transparency = element.transparency;

      result.isSet = element.isSet;

      return result;
    }
  }

  public static void set(SoState state, SoNode node, MoMaterial.ColoringType coloring, SbColor color,
      MoMaterial.ColoringType lineColoring, SbColor lineColor, MoMaterial.ColoringType markerColoring,
      SbColor markerColor, float transparency) {

    MoMaterialElement elt = (MoMaterialElement) SoReplacedElement.getElement(state,
        MoMaterialElement.class, node);
    if (elt != null) {
      elt.coloring = coloring;
      // The caller's color objects are stored by reference, not copied.
      elt.color = color;
      elt.lineColoring = lineColoring;
      elt.lineColor = lineColor;
      elt.markerColoring = markerColoring;
      elt.markerColor = markerColor;
      elt.transparency = transparency;
      elt.isSet = true;
    }
  }

  public MoMaterial.ColoringType coloring;
  public SbColor color;

  public MoMaterial.ColoringType lineColoring;
  public SbColor lineColor;

  public MoMaterial.ColoringType markerColoring;
  public SbColor markerColor;

  public float transparency;

  /**
   * set does not write this flag, so it keeps its constructor value false unless copyMatchInfo
   * copies it; matches still compares it.
   */
  public boolean enabled;
  public boolean isSet;

  public MoMaterialElement() {
    this.coloring = MoMaterial.ColoringType.CONTOURING;
    this.color = new SbColor(1, 1, 1);

    this.lineColoring = MoMaterial.ColoringType.CONTOURING;
    this.lineColor = new SbColor(1, 0, 0);

    this.markerColoring = MoMaterial.ColoringType.CONTOURING;
    this.markerColor = new SbColor(0, 1, 0);

    this.transparency = 0;
    this.enabled = false;
    this.isSet = false;
  }

  @Override
  public boolean matches(SoElement element) {
    try {
      MoMaterialElement otherElement = (MoMaterialElement) (element);

      // Colors are compared with equals and the enums and transparency with ==; a difference in
      // any field ends the match.
      return super.matches(element) && this.isSet == otherElement.isSet
          && this.coloring == otherElement.coloring && this.color.equals(otherElement.color)
          && this.lineColoring == otherElement.lineColoring
          && this.lineColor.equals(otherElement.lineColor)
          && this.markerColoring == otherElement.markerColoring
          && this.markerColor.equals(otherElement.markerColor)
          && this.transparency == otherElement.transparency && this.enabled == otherElement.enabled;

    } catch (ClassCastException e) {
      return false;
    }
  }

  @Override
  public SoElement copyMatchInfo() {
    MoMaterialElement result = (MoMaterialElement) super.copyMatchInfo();
    result.isSet = this.isSet;

    result.coloring = this.coloring;
    // setValue fills the color objects the result already holds instead of sharing this element's
    // references.
    result.color.setValue(this.color);

    result.lineColoring = this.lineColoring;
    result.lineColor.setValue(this.lineColor);

    result.markerColoring = this.markerColoring;
    result.markerColor.setValue(this.markerColor);

    result.transparency = this.transparency;

    result.enabled = this.enabled;

    return result;
  }
}
