// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.actions;

import com.calnedor.inventor.SoOutput;

public class SoWriteAction extends SoAction {
    private final SoOutput output = new SoOutput();

    public SoOutput getOutput() {
        return output;
    }
}
