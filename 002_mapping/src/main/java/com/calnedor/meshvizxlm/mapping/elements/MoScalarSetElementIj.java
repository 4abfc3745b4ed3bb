/*
 * Accumulates the scalar sets of this type that nodes add during traversal, in insertion order.
 * add appends to the current level's element. push seeds each new level with the references held
 * by the level below, so outer sets stay visible after inner additions. getNum and get read the
 * list, giving 0 or null when the element is absent or the index is out of range.
 */
package com.calnedor.meshvizxlm.mapping.elements;

import com.calnedor.inventor.elements.SoAccumulatedElement;
import com.calnedor.inventor.elements.SoElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;

import java.util.ArrayList;
import java.util.List;

/**
* Scalar set element - long type.
*
* This element handles a stack of scalar set based on long index
*/
public class MoScalarSetElementIj extends SoAccumulatedElement {
  public List<MiScalardSetIj> scalarSets;

  public MoScalarSetElementIj() {
    this.scalarSets = new ArrayList<MiScalardSetIj>();
  }

  public void push(SoState state) {
    super.push(state);

    MoScalarSetElementIj prev = (MoScalarSetElementIj) this.getNextInStack();

    // Copies the references into this level's own list; the sets are shared, and additions made
    // here vanish when the level is popped.
    this.scalarSets.clear();
    for (MiScalardSetIj scalarSet : prev.scalarSets) {
      this.scalarSets.add(scalarSet);
    }
  }

  public static void add(SoState state, SoNode node, MiScalardSetIj scalarSet) {

    MoScalarSetElementIj element = (MoScalarSetElementIj) SoAccumulatedElement.getElement(
        state, MoScalarSetElementIj.class, node);

    if (element != null) {
      // Duplicates and null are appended as given; the list keeps insertion order.
      element.scalarSets.add(scalarSet);
    }
  }

  public static int getNum(SoState state) {
    MoScalarSetElementIj element = (MoScalarSetElementIj) SoElement.getConstElement (state,
        MoScalarSetElementIj.class);

    if (element != null) {
      return element.scalarSets.size();
    } else {
      return 0;
    }
  }

  public static MiScalardSetIj get(SoState state, int ind) {
    MoScalarSetElementIj element = (MoScalarSetElementIj) SoElement.getConstElement (state,
        MoScalarSetElementIj.class);
    if (element == null) {
      return null;
    }

    // Example: with 3 sets, index 2 returns the last set added and index 3 returns null.
    if (ind >= 0 && ind < element.scalarSets.size()) {
      return element.scalarSets.get(ind);
    } else {
      return null;
    }
  }
}
