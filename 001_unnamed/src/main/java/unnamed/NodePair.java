/*
 * Holds an undirected pair of node ids kept in ascending order, so equality and hashing ignore the
 * order they were given in; the tag value plays no part in either.
 */
package unnamed;

import java.util.Arrays;

public class NodePair implements IdCounterMutable {
    private long[] nodeIds;
    private long tag;

    public long getNodeId(int i) {
        return nodeIds[i];
    }

    public NodePair() {
        this.nodeIds = new long[2];
        // The tag stays at -1 until setValue is called.
        this.tag=-1;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NodePair)) return false;
        NodePair that = (NodePair) obj;
        return Arrays.equals(that.nodeIds, this.nodeIds);
    }

    public void setNodes(long id1, long id2) {
        // Example: setNodes(9, 4) and setNodes(4, 9) both store [4, 9].
        if (id1<id2) {
            this.nodeIds[0]= id1;
            this.nodeIds[1]= id2;
        } else {
            this.nodeIds[0]= id2;
            this.nodeIds[1]= id1;
        }
    }

    @Override
    public int hashCode() {
        // Example: [4, 9] hashes to 3*4 + 7*9 = 75; the long sum is truncated to int.
        return (int) (3*nodeIds[0] + 7*nodeIds[1]);
    }

    @Override
    public String toString() {
        return "["+nodeIds[0]+", "+nodeIds[1]+"]";
    }

    public long[] getNodeIds() {
        // Returns the internal array itself, so writes through it change this pair and its hash.
        return this.nodeIds;
    }

    @Override
    public void setValue(long value) {
        this.tag=value;
    }

    public long getHighNodeId() {
        return nodeIds[1];
    }

    @Override
    public long getValue() {
        return this.tag;
    }
}
