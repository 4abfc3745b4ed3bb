/*
 * Holds an MiVec3dSetI and adds it, with this node, to the state's matching element each time an
 * action traverses the node.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;

public class MoVec3SetI extends MoActionNode {

	public MiVec3dSetI vec3Set = null;


	public MoVec3SetI()
	{
	}
	
	public MiVec3dSetI getVec3Set() {
		return vec3Set;
	}
	
	@Override
	public void doAction(SoAction action) {
		
		// Adds the current set, which may be null, to the element in the action's state.
		MoVec3SetElementI.add(action.getState(), this, vec3Set);	
	}

	public void setVec3Set(MiVec3dSetI vec3Set) {
		// Only stores the reference; the new set reaches the state at the next doAction.
		this.vec3Set = vec3Set;
	}

} // end of  com.calnedor.meshvizxlm.mapping.nodes.MoVec3SetI class
