/*
 * Holds an MiScalardSetIjk and adds it to the state's matching element each time an action
 * traverses the node.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;

public class MoScalarSetIjk extends MoActionNode {  
    public MiScalardSetIjk scalarSet = null;

    public void setScalarSet(MiScalardSetIjk set) {
    	scalarSet = set;
    	// touch() marks the node as changed so the new set is picked up.
    	touch();
    }

    public MiScalardSetIjk getScalarSet() {
    	return scalarSet;
    }

    @Override
    public void doAction(SoAction action) {
    	// Adds the current set, which may be null, with this node to the element in the action's
    	// state.
    	MoScalarSetElementIjk.add(action.getState(), this, scalarSet);
    }
} // end of com.calnedor.meshvizxlm.mapping.nodes.MoScalarSetIjk class
