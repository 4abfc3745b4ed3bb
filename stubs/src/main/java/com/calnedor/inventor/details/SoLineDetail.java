// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.details;

public class SoLineDetail extends SoDetail {
    private int lineIndex;

    public int getLineIndex() {
        return lineIndex;
    }
}
