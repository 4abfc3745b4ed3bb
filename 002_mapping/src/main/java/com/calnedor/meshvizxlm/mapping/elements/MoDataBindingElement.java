/*
 * Holds the current data binding mode in the traversal state, defaulting to AUTO. set replaces the
 * mode for the given node. getDataBinding returns the mode, or AUTO when the state has no such
 * element. matches and copyMatchInfo compare and copy this single value so caches can detect a
 * change of binding.
 */
package com.calnedor.meshvizxlm.mapping.elements;

import com.calnedor.inventor.elements.SoElement;
import com.calnedor.inventor.elements.SoReplacedElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.mapping.nodes.MoDataBinding;

/**
* Data binding element.
*
* This element handles data binding (per vertex, per cell, ...)
*/
public class MoDataBindingElement extends SoReplacedElement {

  public MoDataBinding.DataBinding dataBinding;

  public MoDataBindingElement() {
    this.dataBinding = MoDataBinding.DataBinding.AUTO;
  }

  @Override
  public boolean matches(SoElement element) {
    try {
      MoDataBindingElement otherElement = (MoDataBindingElement) (element);
      // An element of another class makes the cast fail and is reported as not matching.
      return super.matches(element) && dataBinding == otherElement.dataBinding;
    } catch (ClassCastException e) {
      return false;
    }
  }

  public static MoDataBinding.DataBinding getDataBinding(SoState state) {
    MoDataBindingElement element = (MoDataBindingElement) SoElement.getConstElement(state,
        MoDataBindingElement.class);

    if (element != null) {
      return element.dataBinding;
    } else {
      // AUTO mirrors the constructor default, so a missing element reads the same as one no node
      // has set.
      return MoDataBinding.DataBinding.AUTO;
    }
  }

  public static void set(SoState state, SoNode node, MoDataBinding.DataBinding dataBinding) {
    MoDataBindingElement elt = (MoDataBindingElement) SoReplacedElement.getElement(state,
        MoDataBindingElement.class, node);
    if (elt != null) {
      elt.dataBinding = dataBinding;
    }
  }

  @Override
  public SoElement copyMatchInfo() {
    MoDataBindingElement result = (MoDataBindingElement) super.copyMatchInfo();
    // Only the binding needs copying, since it is the only value matches compares beyond the base
    // class.
    result.dataBinding = this.dataBinding;
    return result;
  }
}
