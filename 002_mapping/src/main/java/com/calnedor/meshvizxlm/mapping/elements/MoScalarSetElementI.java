/*
 * Accumulates the scalar sets added by nodes during traversal in an ordered list. add appends to
 * the element at the current level. push first copies the list of the level below, so sets from
 * outer nodes remain visible and come before the inner ones. getNum and get read the list,
 * returning 0 or null when the element is missing or the index is out of range.
 */
package com.calnedor.meshvizxlm.mapping.elements;

import com.calnedor.inventor.elements.SoAccumulatedElement;
import com.calnedor.inventor.elements.SoElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;

import java.util.ArrayList;
import java.util.List;

/**
* Scalar set element - integer type.
*
* This element handles a stack of scalar set based on integer index
*/
public class MoScalarSetElementI extends SoAccumulatedElement {

  public List<MiScalardSetI> scalarSets;

  public MoScalarSetElementI() {
    this.scalarSets = new ArrayList<MiScalardSetI>();
  }

  public void push(SoState state) {
    super.push(state);

    MoScalarSetElementI prev = (MoScalarSetElementI) this.getNextInStack();

    // Copies references into a fresh list; the sets themselves are shared, not cloned, and adds at
    // this level do not reach the outer list.
    this.scalarSets.clear();
    for (MiScalardSetI scalarSet : prev.scalarSets) {
      this.scalarSets.add(scalarSet);
    }
  }

  public static void add(SoState state, SoNode node, MiScalardSetI scalarSet) {
    MoScalarSetElementI element = (MoScalarSetElementI) SoAccumulatedElement.getElement(
        state, MoScalarSetElementI.class, node);

    if (element != null) {
      // Duplicates and null are appended as given; the list keeps insertion order.
      element.scalarSets.add(scalarSet);
    }
  }

  public static int getNum(SoState state) {
    MoScalarSetElementI element = (MoScalarSetElementI) SoElement.getConstElement (state,
        MoScalarSetElementI.class);

    if (element != null) {
      return element.scalarSets.size();
    } else {
      return 0;
    }
  }

  public static MiScalardSetI get(SoState state, int ind) {
    MoScalarSetElementI element = (MoScalarSetElementI) SoElement.getConstElement (state,
        MoScalarSetElementI.class);
    if (element == null) {
      return null;
    }

    // Example: with 2 sets, index 0 or 1 returns a set, while index 2 or -1 returns null.
    if (ind >= 0 && ind < element.scalarSets.size()) {
      return element.scalarSets.get(ind);
    } else {
      return null;
    }
  }
}
