// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor;

import com.calnedor.inventor.details.SoDetail;
import com.calnedor.inventor.nodes.SoNode;

public class SoPickedPoint {
    private final SoPath path = new SoPath();
    private SoDetail detail;

    public SoDetail getDetail() {
        return detail;
    }

    public SoPath getPath() {
        return path;
    }

    /**
     * Ignores node; the toolkit keeps details per node.
     */
    public void setDetail(SoDetail detail, SoNode node) {
        this.detail = detail;
    }
}
