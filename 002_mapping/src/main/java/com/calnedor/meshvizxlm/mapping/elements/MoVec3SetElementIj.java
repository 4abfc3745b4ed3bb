/*
 * Accumulates MiVec3dSetIj objects per level of the traversal state. A node appends through add,
 * which uses the writable element tied to that node. Consumers count and fetch entries with getNum
 * and get via the const element. push copies the parent's list into each new level, so entries
 * added inside a subgraph stay local to it.
 */
package com.calnedor.meshvizxlm.mapping.elements;

import com.calnedor.inventor.elements.SoAccumulatedElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIj;

import java.util.ArrayList;
import java.util.List;

public class MoVec3SetElementIj extends SoAccumulatedElement {
    
    private List<MiVec3dSetIj> vec3dSetsIj = new ArrayList<>();
    
    public static void add(SoState state, SoNode node, MiVec3dSetIj vec3dSetIj) {
        MoVec3SetElementIj element = (MoVec3SetElementIj)MoVec3SetElementIj.getElement(state, MoVec3SetElementIj.class, node);
        
        if (element != null) {
            element.vec3dSetsIj.add(vec3dSetIj);
        }
    }
    
    public static MiVec3dSetIj get(SoState state, int i) {
        MoVec3SetElementIj element = (MoVec3SetElementIj)MoVec3SetElementIj.getConstElement(state, MoVec3SetElementIj.class);
        
        if (element == null) {
            return null;
        }
        
        // Valid indices run from 0 to getNum minus one, so with one set only index 0 returns it
        // and every other index returns null.
        if ((i >= 0) && (i < element.vec3dSetsIj.size())) {
            return element.vec3dSetsIj.get(i);
        }
        
        
        return null;
    }
    
    public static int getNum(SoState state) {
        MoVec3SetElementIj element = (MoVec3SetElementIj)MoVec3SetElementIj.getConstElement(state, MoVec3SetElementIj.class);
        
        if (element != null) {
            return element.vec3dSetsIj.size();
        }
        
        return 0;
    }

    @Override
    public void push(SoState state) {
        super.push(state);
        
        // The element below this one in the stack belongs to the parent level, and its list is the
        // one inherited here.
        MoVec3SetElementIj parentElement =  (MoVec3SetElementIj)this.getNextInStack();
        this.vec3dSetsIj.clear();
        
        for (MiVec3dSetIj acc : parentElement.vec3dSetsIj)
            vec3dSetsIj.add(acc);
    }
    
}
