/*
 * Keeps the MiVec3dSetIjk objects added during traversal in the state, one list per state level.
 * add appends via the writable element, and getNum and get read via the const element. push seeds
 * each new level with the entries of the level beneath it, so adding at a deeper level leaves
 * shallower levels unchanged.
 */
package com.calnedor.meshvizxlm.mapping.elements;

import com.calnedor.inventor.elements.SoAccumulatedElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to accumulate Vec3d sets for Ijk representation.
 *
 */
public class MoVec3SetElementIjk extends SoAccumulatedElement {

    private List<MiVec3dSetIjk> vec3dSetsIjk = new ArrayList<>();

    public static void add(SoState state, SoNode node, MiVec3dSetIjk vec3dSetIjk) {
        // If the state yields no element, the value is dropped silently, and get and getNum then
        // report null and 0.
        MoVec3SetElementIjk element = (MoVec3SetElementIjk) MoVec3SetElementIjk.getElement(state, MoVec3SetElementIjk.class, node);

        if (element != null) {
            element.vec3dSetsIjk.add(vec3dSetIjk);
        }
    }

    public static int getNum(SoState state) {
        MoVec3SetElementIjk element = (MoVec3SetElementIjk) MoVec3SetElementIjk.getConstElement(state, MoVec3SetElementIjk.class);

        if (element != null) {
            return element.vec3dSetsIjk.size();
        }

        return 0;
    }

    @Override
    public void push(SoState state) {
        super.push(state);

        MoVec3SetElementIjk parentElement = (MoVec3SetElementIjk) this.getNextInStack();
        this.vec3dSetsIjk.clear();

        // Copying the references in order keeps the parent's indices valid at this level, with new
        // additions placed after them. For example, two inherited sets keep indices 0 and 1, and
        // the next add gets index 2.
        for (MiVec3dSetIjk acc : parentElement.vec3dSetsIjk) {
            vec3dSetsIjk.add(acc);
        }
    }

    /**
     *
     * @param i index
     * @return The MiVec3dSetIjk at index i, or null if out of range.
     */
    public static MiVec3dSetIjk get(SoState state, int i) {
        MoVec3SetElementIjk element = (MoVec3SetElementIjk) MoVec3SetElementIjk.getConstElement(state, MoVec3SetElementIjk.class);

        if (element == null) {
            return null;
        }

        if ((i >= 0) && (i < element.vec3dSetsIjk.size())) {
            return element.vec3dSetsIjk.get(i);
        }


        return null;
    }

}
