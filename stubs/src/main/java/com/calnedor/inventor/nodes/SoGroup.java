// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.nodes;

import java.util.ArrayList;
import java.util.List;

public class SoGroup extends SoNode {
    private final List<SoNode> children = new ArrayList<>();

    public void addChild(SoNode child) {
        children.add(child);
    }

    public void insertChild(SoNode child, int index) {
        children.add(index, child);
    }

    public SoNode getChild(int index) {
        return children.get(index);
    }

    public void removeAllChildren() {
        children.clear();
    }
}
