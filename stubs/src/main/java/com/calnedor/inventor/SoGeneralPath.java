// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor;

import com.calnedor.inventor.nodes.SoNode;

import java.util.ArrayList;
import java.util.List;

public class SoGeneralPath {
    private final List<SoNode> nodes = new ArrayList<>();

    public SoNode getTail() {
        return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1);
    }
}
