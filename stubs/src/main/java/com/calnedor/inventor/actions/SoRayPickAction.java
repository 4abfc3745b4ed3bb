// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.actions;

import com.calnedor.inventor.SoPickedPoint;

public class SoRayPickAction extends SoPickAction {
    public SoPickedPoint getUnsortedPickedPoint(int index) {
        return null;
    }
}
