/*
 * A polygon cell whose node indices come straight from the given int array, the array length
 * giving its node count.
 */
package unnamed;

public class PolygonCell extends PolygonCell2 {
    private int[] nodeIds;

    public PolygonCell(int[] nodeIds) {
        super(-1);
        this.nodeIds = nodeIds;
    }

    @Override
    public long getNodeIndex(int node) {
        return nodeIds[node];
    }

    @Override
    public int getNumNodes() {
        return nodeIds.length;
    }
}
