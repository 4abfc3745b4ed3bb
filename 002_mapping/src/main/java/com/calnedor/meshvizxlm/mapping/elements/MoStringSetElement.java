/*
 * Holds the MiStringSet objects gathered during a scene traversal. add appends to the element
 * obtained for writing at the current state level, and get and getNum read through the const
 * element. push copies the enclosing level's list, so each level starts with what its ancestors
 * added.
 */
package com.calnedor.meshvizxlm.mapping.elements;

import com.calnedor.inventor.elements.SoAccumulatedElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.mesh.data.MiStringSet;

import java.util.ArrayList;
import java.util.List;

public class MoStringSetElement extends SoAccumulatedElement {
    
    public List<MiStringSet> strings = new ArrayList<>();
    
    public static MiStringSet get(SoState state, int i) {
        MoStringSetElement element = (MoStringSetElement)MoStringSetElement.getConstElement(state, MoStringSetElement.class);
        
        if (element == null) {
            return null;
        }
        
        // An index outside 0 to size minus one yields null rather than an exception, so with two
        // string sets get(state, 2) returns null.
        if ((i >= 0) && (i < element.strings.size())) {
            return element.strings.get(i);
        }
        
        
        return null;
    }
    
    public static int getNum(SoState state) {
        MoStringSetElement element = (MoStringSetElement)MoStringSetElement.getConstElement(state, MoStringSetElement.class);
        
        if (element != null) {
            return element.strings.size();
        }
        
        
        return 0;
    }
    
    public static void add(SoState state, SoNode node, MiStringSet stringSet) {
        MoStringSetElement element = (MoStringSetElement)MoStringSetElement.getElement(state, MoStringSetElement.class, node);
        
        if (element != null) {
            element.strings.add(stringSet);
        }
        
    }

    @Override
    public void push(SoState state) {
        super.push(state);
        
        MoStringSetElement parentElement =  (MoStringSetElement)this.getNextInStack();
        // Clearing first keeps entries from an earlier use of this element out of the inherited
        // list. Strings added afterwards go only into this level's list.
        this.strings.clear();
        
        for (MiStringSet acc : parentElement.strings)
            strings.add(acc);
        
    }
    
}
