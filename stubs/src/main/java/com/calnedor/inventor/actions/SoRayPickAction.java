// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.actions;

import com.calnedor.inventor.SoPickedPoint;

import java.util.ArrayList;
import java.util.List;

public class SoRayPickAction extends SoPickAction {
    private final List<SoPickedPoint> pickedPoints = new ArrayList<>();

    public SoPickedPoint getUnsortedPickedPoint(int index) {
        return index < pickedPoints.size() ? pickedPoints.get(index) : null;
    }
}
