/*
 * Holds an MiVec3dSetIjk and adds it, with this node, to the state's matching element on each
 * traversal.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;

public class MoVec3SetIjk extends MoActionNode {

	public MiVec3dSetIjk vec3Set = null;

	public void setVec3Set(MiVec3dSetIjk v) {
		// Only stores the reference; the new set reaches the state at the next doAction.
		vec3Set = v;
	}

	public MiVec3dSetIjk getVec3Set() {
		return vec3Set;
	}

	@Override
	public void doAction(SoAction action) {
		MoVec3SetElementIjk.add(action.getState(), this, vec3Set);
	}
}
