/*
 * Represents one facet of a volume cell as a cell of its own, whose nodes are that facet's node
 * indices collected once at construction. When the facet yields no nodes, both getters fall back
 * to the whole volume cell's nodes.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;

public class FacetCell2 extends NodeListCell {

    private int facetIndex;
    
    @Override
    public int getNumNodes() {
        if (nodeIndices.isEmpty()) {
            return cell.getNumNodes();
        }
        return nodeIndices.size();
    }
    
    @Override
    public long getNodeIndex(int nodeIdx) {
        if (nodeIndices.isEmpty()) {
            return cell.getNodeIndex(nodeIdx);
        }
        return nodeIndices.get(nodeIdx);
    }

    public int getFacetIndex() { return facetIndex; }
    
    public FacetCell2(MiVolumeCell cell, long cellIndex, int facet) {
        super(cell, cellIndex);
        facetIndex = facet;
        // nodeIndices comes from NodeListCell and is filled here in the order the facet query
        // returns the nodes.
        for (long n : this.cell.getNodesIndexOfFacet(facetIndex, (long[])null)) {
            nodeIndices.add(n);
        }
    }
}
