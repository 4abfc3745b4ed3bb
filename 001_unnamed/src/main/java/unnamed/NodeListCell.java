/*
 * Polygon cell that keeps its own list of node indices together with the volume cell it belongs
 * to.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;

import java.util.ArrayList;
import java.util.List;

public class NodeListCell extends PolygonCell2 {
    public List<Long> nodeIndices;
    public MiVolumeCell cell;

    @Override
    public long getNodeIndex(int faceNodeIndex) {
        return nodeIndices.get(faceNodeIndex);
    }

    @Override
    public int getNumNodes() {
        return nodeIndices.size();
    }

    public MiVolumeCell getCell() {
        return cell;
    }

    @Override
    public String toString() {
        StringBuffer oBuff = new StringBuffer();
        oBuff.append(RunningStatistics.decode(""));
        int num = nodeIndices.size();
        for (int i=0; i<num-1; i++) {
            oBuff.append(nodeIndices.get(i));
            oBuff.append(RunningStatistics.decode(""));
        }
        oBuff.append(nodeIndices.get(num-1));
        oBuff.append(RunningStatistics.decode(""));
        return oBuff.toString();
    }

    public NodeListCell(MiVolumeCell parent, long index) {
        super(index);
        this.cell = parent;
        // Starts with an empty node list that callers fill through the public field.
        this.nodeIndices = new ArrayList<Long>();
    }

    /**
     * The given list is copied into a new ArrayList, so later changes to it do not affect this
     * cell.
     */
    public NodeListCell(MiVolumeCell parent, long index, List<Long> indices) {
        super(index);
        this.cell = parent;
        this.nodeIndices = new ArrayList<Long>(indices);
    }
}
