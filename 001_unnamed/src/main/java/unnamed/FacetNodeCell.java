/*
 * Wraps a volume cell from an explicit topology and records one edge as a pair of node positions
 * local to that cell. setEdgeNodes takes two global node indices and replaces each with the first
 * local position whose node index matches; an index not found in the cell stays as given. The node
 * count and index getters delegate straight to the wrapped volume cell.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;

import java.util.ArrayList;
import java.util.List;

public class FacetNodeCell<Cell extends MiVolumeCell> extends VolumeCell<Cell> {

    private List<Integer> nodeIds;

    @Override
    public int getNumNodes() {
        return getVolumeCell().getNumNodes();
    }

    @Override
    public long getNodeIndex(int idx) {
        return getVolumeCell().getNodeIndex(idx);
    }

    public int copyNodeIds(List<Integer> target) {
        target.clear();
        target.addAll(nodeIds);
        // Two stored ids make one edge, so this returns 1 after setEdgeNodes.
        return nodeIds.size() / 2;
    }
    
    public int setEdgeNodes(int nodeId1, int nodeId2) {
        MiVolumeCell cell = getVolumeCell();
        
        List<Integer> edgeIds = new ArrayList<Integer>();
        for (int i = 0; i < cell.getNumNodes(); i++) {
            edgeIds.add(i);
        }
        nodeIds.clear();
        nodeIds.add(nodeId1);
        nodeIds.add(nodeId2);
        for (int j = 0; j < 2; j++) {
            for (Integer i : edgeIds) {
                // The long node index is compared with the unboxed Integer; with cell nodes [40,
                // 41, 57, 58] and ids 57, 40, the stored pair becomes [2, 0].
                if (cell.getNodeIndex(i) == nodeIds.get(j)) {
                    nodeIds.set(j, i);
                    break;
                }
            }
        }        
        return 1;
    }

    public FacetNodeCell(MiVolumeTopologyExplicitI<Cell> topology, int cellId, int facet, int node1, int node2) {
        super(topology, cellId);
        nodeIds = new ArrayList<Integer>();
        int res = setEdgeNodes(node1, node2);
        assert (res > 0);
    }

}
