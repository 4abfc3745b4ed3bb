/*
 * Holds an MiScalardSetI and, whenever an action traverses the node, adds it to the state's
 * matching element so nodes traversed later can read it.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;

public class MoScalarSetI extends MoActionNode {
	
	public MiScalardSetI scalarSet = null;

	public MoScalarSetI()
	{
	}

	@Override
	public void doAction(SoAction action )
	{
		// Adds the current set, which may be null, together with this node to the element in the
		// action's state.
		MoScalarSetElementI.add(action.getState(), this, scalarSet);
	}
	
	public void setScalarSet(MiScalardSetI set) {
		scalarSet = set;
		// touch() marks the node as changed so the new set is picked up.
		touch();
	}

	public MiScalardSetI getScalarSet() {
		return scalarSet;
	}

} // end of com.calnedor.meshvizxlm.mapping.nodes.MoScalarSetI class
