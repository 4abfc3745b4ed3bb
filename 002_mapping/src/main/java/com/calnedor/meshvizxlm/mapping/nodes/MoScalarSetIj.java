/*
 * Holds an MiScalardSetIj and adds it to the state's matching element each time an action
 * traverses the node.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementIj;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;

public class MoScalarSetIj extends MoActionNode {

	public MiScalardSetIj scalarSet = null;

	public MiScalardSetIj getScalarSet() {
		 return scalarSet;
	}

	public void setScalarSet(MiScalardSetIj set) {
		scalarSet = set;
		// touch() marks the node as changed so the new set is picked up.
		touch();
	}

	@Override
	public void doAction(SoAction action) {
		// Adds the current set, which may be null, with this node to the element in the action's
		// state.
		MoScalarSetElementIj.add(action.getState(), this, scalarSet);
	}
	
} // end of com.calnedor.meshvizxlm.mapping.nodes.MoScalarSetIj class
