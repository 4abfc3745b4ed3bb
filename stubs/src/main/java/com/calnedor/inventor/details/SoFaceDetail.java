// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.details;

public class SoFaceDetail extends SoDetail {
    private int faceIndex;

    public int getFaceIndex() {
        return faceIndex;
    }
}
