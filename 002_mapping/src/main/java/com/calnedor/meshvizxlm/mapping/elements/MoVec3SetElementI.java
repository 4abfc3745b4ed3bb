/*
 * Gathers MiVec3dSetI objects into the traversal state so that nodes met earlier can pass vector
 * sets to later ones. add writes into the element for the current level, and getNum and get read
 * through the const element. push makes each new level begin with the parent level's entries.
 */
package com.calnedor.meshvizxlm.mapping.elements;

import com.calnedor.inventor.elements.SoAccumulatedElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;

import java.util.ArrayList;
import java.util.List;

public class MoVec3SetElementI extends SoAccumulatedElement {
    
    private List<MiVec3dSetI> vec3dSets = new ArrayList<>();
    
    public static MiVec3dSetI get(SoState state, int i) {
        MoVec3SetElementI element = (MoVec3SetElementI)MoVec3SetElementI.getConstElement(state, MoVec3SetElementI.class);
        
        // When the state has no element, no sets were recorded, so null is returned, just as
        // getNum returns 0 in the same case.
        if (element == null) {
            return null;
        }
        
        if ((i >= 0) && (i < element.vec3dSets.size())) {
            return element.vec3dSets.get(i);
        }
        
        return null;
    }
    
    public static void add(SoState state, SoNode node, MiVec3dSetI vec3dSet) {
        MoVec3SetElementI element = (MoVec3SetElementI)MoVec3SetElementI.getElement(state, MoVec3SetElementI.class, node);
        
        if (element != null) {
            element.vec3dSets.add(vec3dSet);
        }
    }
    
    public static int getNum(SoState state) {
        MoVec3SetElementI element = (MoVec3SetElementI)MoVec3SetElementI.getConstElement(state, MoVec3SetElementI.class);
        
        if (element != null) {
            return element.vec3dSets.size();
        }
        
        return 0;
    }

    @Override
    public void push(SoState state) {
        super.push(state);
        
        MoVec3SetElementI parentElement =  (MoVec3SetElementI)this.getNextInStack();
        // The list is cleared before copying so that only the parent level's references end up
        // here.
        this.vec3dSets.clear();
        
        for (MiVec3dSetI acc : parentElement.vec3dSets)
            vec3dSets.add(acc);
    }
    
}
