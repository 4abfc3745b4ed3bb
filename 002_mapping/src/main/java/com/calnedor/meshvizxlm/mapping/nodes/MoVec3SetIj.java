/*
 * Holds an MiVec3dSetIj and adds it, with this node, to the state's matching element on each
 * traversal.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementIj;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIj;

public class MoVec3SetIj extends MoActionNode {

	public MiVec3dSetIj vec3Set = null;


	@Override
	public void doAction(SoAction action) {
		// Adds the current set, which may be null, to the element in the action's state.
		MoVec3SetElementIj.add(action.getState(), this, vec3Set);
	}

	public void setVec3Set(MiVec3dSetIj v) {
		// Only stores the reference; the new set reaches the state at the next doAction.
		vec3Set = v;
	}

	public MiVec3dSetIj getVec3Set() {
		return vec3Set;
	}
	
} // end of com.calnedor.meshvizxlm.mapping.nodes.MoVec3SetIj class
