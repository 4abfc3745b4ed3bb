/*
 * Holds the current Double-to-Color mapping in the traversal state, and a node that sets it
 * replaces any earlier mapping. set records the mapping and snapshots its time stamp, or -1 when
 * it is null. getColorMapping returns the stored mapping. matches and copyMatchInfo let a cache
 * test whether the mapping is unchanged by comparing presence and the stored stamp.
 */
package com.calnedor.meshvizxlm.mapping.elements;

import com.calnedor.inventor.elements.SoElement;
import com.calnedor.inventor.elements.SoReplacedElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.mapping.MiColorMapping;

import java.awt.Color;

/**
* Color mapping element.
*
* This element handles the currently set color mapping callback
*/
public class MoColorMappingElement extends SoReplacedElement {
  public MiColorMapping<Double, Color> colorMapping;
  /**
   * Snapshot of the mapping's stamp taken by set; -1 when there is no mapping.
   */
  public long timeStamp;

  public MoColorMappingElement() {
    this.colorMapping = null;
    this.timeStamp = -1;
  }

  /**
   * Sets current color mapping.
   *
   */
  public static void set(SoState state, SoNode node,
      MiColorMapping<Double, Color> colorMapping) {

    MoColorMappingElement elt = (MoColorMappingElement) SoReplacedElement.getElement(state,
        MoColorMappingElement.class, node);
    if (elt != null) {
      elt.colorMapping = colorMapping;
      elt.timeStamp = colorMapping == null ? -1 : colorMapping.getTimeStamp();
    }
  }

  /**
   * Gets current color mapping.
   *
   */
  public static MiColorMapping<Double, Color> getColorMapping(SoState state) {
    MoColorMappingElement element = (MoColorMappingElement) SoElement.getConstElement(state,
        MoColorMappingElement.class);

    // The element is dereferenced without a null check, so the state must hold this element.
    return element.colorMapping;
  }

  /**
   * Compares with an other element (for caching system).
   *
   */
  public boolean matches(SoElement element) {
    try {
      MoColorMappingElement otherElement = (MoColorMappingElement) (element);

      // A null mapping on either side decides the match: two nulls match, and one null never does.
      if (colorMapping == null) {
        return otherElement.colorMapping == null;
      }

      if (otherElement.colorMapping == null) {
        return false;
      }

      // When both mappings are set, mapping identity is not compared; super.matches and the stored
      // time stamps decide.
      return super.matches(element) && this.timeStamp == otherElement.timeStamp;

    } catch (ClassCastException e) {
      return false;
    }
  }

  public SoElement copyMatchInfo() {
    MoColorMappingElement result = (MoColorMappingElement) super.copyMatchInfo();
    result.colorMapping = this.colorMapping;
    result.timeStamp = this.timeStamp;
    return result;
  }
}
