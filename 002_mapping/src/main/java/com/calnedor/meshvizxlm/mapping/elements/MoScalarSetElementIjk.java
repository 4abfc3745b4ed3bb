/*
 * Accumulates MiScalardSetIjk objects in the traversal state. add appends to the writable element
 * at the current state level, while getNum and get read through the const element. push starts
 * each new level with a copy of the list from the level below.
 */
package com.calnedor.meshvizxlm.mapping.elements;

import com.calnedor.inventor.elements.SoAccumulatedElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;

import java.util.ArrayList;
import java.util.List;

public class MoScalarSetElementIjk extends SoAccumulatedElement {

    public List<MiScalardSetIjk> sets = new ArrayList<>();

    @Override
    public void push(SoState state) {

        super.push(state);
        MoScalarSetElementIjk elt =
                (MoScalarSetElementIjk) this.getNextInStack();
        // The list is cleared first so a reused element keeps no entries from an earlier push.
        // Only references are copied, so the set objects are shared with the level below.
        sets.clear();
        for (MiScalardSetIjk set : elt.sets) {
            sets.add(set);
        }
    }

    public static int getNum(SoState state) {
        MoScalarSetElementIjk elt = (MoScalarSetElementIjk) getConstElement(state, MoScalarSetElementIjk.class);
        if (elt != null) {
            return elt.sets.size();
        }
        return 0;
    }
    
    public static void add(SoState state, SoNode node,
            MiScalardSetIjk value) {
        MoScalarSetElementIjk elt =
                (MoScalarSetElementIjk) getElement(state, MoScalarSetElementIjk.class, node);
        if (elt != null) {
            elt.sets.add(value);
        }
    }

    /**
     *
     * @param index
     * @return The MiScalardSetIjk at index, or null if out of range.
     */
    public static MiScalardSetIjk get(SoState state, int index) {
        MoScalarSetElementIjk elt =
                (MoScalarSetElementIjk) getConstElement(state, MoScalarSetElementIjk.class);
        if (elt == null) {
            return null;
        }
        // Both bounds are checked, so with three sets an index of -1 or 3 returns null instead of
        // throwing.
        if ((index >= 0) && (index < elt.sets.size())) {
            return elt.sets.get(index);
        }
        return null;
    }
}
