/*
 * Holds a string set and adds it to the state's string-set element on each traversal; only null or
 * the MiStringSetI, MiStringSetIj and MiStringSetIjk kinds are stored.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.meshvizxlm.mapping.details.MoMeshRepresentationDetail;
import com.calnedor.meshvizxlm.mapping.elements.MoStringSetElement;
import com.calnedor.meshvizxlm.mesh.data.MiStringSet;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetI;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetIjk;

public class MoStringSet extends MoActionNode
{
	public MiStringSet stringSet = null;

	@Override
	public void doAction(SoAction action) {
		
		MoStringSetElement.add(action.getState(), this, stringSet);
	}

	public MiStringSet getStringSet()
	{
		return stringSet;
	}
	
	public void reset()
	{
		// Clears the set and signals the change the same way as setStringSet.
		stringSet = null;
		touch();
	}

	public void setStringSet(MiStringSet set) {

		// Any other MiStringSet implementation is refused: a message is printed and the stored set
		// becomes null, so traversal then adds null.
		if (set == null || 
			set instanceof MiStringSetI ||
			set instanceof MiStringSetIj ||
			set instanceof  MiStringSetIjk) 
		{
			stringSet = set;
		}
		else {
			System.err.println(MoMeshRepresentationDetail.decode(""));
			stringSet = null;
		}
		// touch() runs whether the set was accepted or refused, since either way the stored value
		// may differ.
		touch();
	}
	
} // end of com.calnedor.meshvizxlm.mapping.nodes.MoStringSet class
