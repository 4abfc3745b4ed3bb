// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.actions;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;

public abstract class SoAction {
    private final SoState state = new SoState();

    public SoState getState() {
        return state;
    }

    public void forwardTraversal(SoNode node) {
    }
}
