/*
 * Sets an explicit bounding box from the coordinates of each node in the topology's node id range,
 * narrowed to float. When that range holds no nodes, it turns the box off.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.nodes.SoBBox;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;

/**
 * Bounding box of the displayed mesh: the bounds of its nodes, so that bounding box actions see the mesh.
 */
public class MxBBox extends SoBBox {

    public void compute(MiTopologyExplicitI<?> topology, MiGeometryI geometry) {
        // The bounds start inverted so that the first node sets both min and max.
        float[] min = { Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE };
        float[] max = { -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
        for (long n = topology.getBeginNodeId(); n < topology.getEndNodeId(); n++) {
            double[] coord = geometry.getCoord(n);
            for (int i = 0; i < 3; i++) {
                min[i] = Math.min(min[i], (float) coord[i]);
                max[i] = Math.max(max[i], (float) coord[i]);
            }
        }
        // With an empty node range the loop never runs, so min stays at Float.MAX_VALUE and max at
        // -Float.MAX_VALUE; min[0] > max[0] marks that case.
        if (min[0] > max[0]) {
            mode.setValue(Modes.NO_BOUNDING_BOX);
        } else {
            boundingBoxMin.setValue(min[0], min[1], min[2]);
            boundingBoxMax.setValue(max[0], max[1], max[2]);
            mode.setValue(Modes.USER_DEFINED);
        }
    }
}
