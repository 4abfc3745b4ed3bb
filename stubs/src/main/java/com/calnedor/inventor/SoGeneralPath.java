// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor;

import com.calnedor.inventor.nodes.SoNode;

public class SoGeneralPath {
    public SoNode getTail() {
        return null;
    }
}
