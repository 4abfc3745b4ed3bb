/*
 * Eight-node CellOrdering with static tables; rotate, rotateFace and mirror each apply remap with
 * one pair of tables to the object clone returns, reverse normalizes such an object, and getNodeA
 * with getNodeB read the two node indices of pair i from edgeVertices and edgeTableF.
 */
package unnamed;

public class HexVertexSet extends CellOrdering
{
    public static final int[] edgeTableG = {};
    public static final int[] edgeTableD;
    public static final int[] edgeTableC;
    public static final int[] edgeVertices;
    public static final int[] edgeTableB;
    public static final int[] edgeTableF;
    public static final int[] edgeTableE;
    public static final int[] edgeTableA;
    
    static {
        edgeTableA = new int[] {};
        edgeTableB = new int[] {};
        edgeTableC = new int[] {};
        edgeTableD = new int[] {};
        edgeTableE = new int[] {};
        edgeVertices = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 0, 1, 2, 3 };
        // edgeVertices and edgeTableF are read in parallel and hold twelve pairs, so valid i runs
        // from 0 to 11; i = 9 gives nodes 1 and 5, i = 3 gives nodes 3 and 0.
        edgeTableF = new int[] { 1, 2, 3, 0, 5, 6, 7, 4, 4, 5, 6, 7 };
    }
    
    public void applyVertexPairs(final int n) {
        this.remap(n, HexVertexSet.edgeTableG, HexVertexSet.edgeTableC);
    }
    
    public void applyFaces(final int n) {
        this.remap(n, HexVertexSet.edgeTableB, HexVertexSet.edgeTableE);
    }
    
    @Override
    public int computeFlipMask() {
        // Complements the flip bits and keeps only the low eight, matching getNodeCount: 0x0F
        // becomes 0xF0.
        return ~this.flipMask & 0xFF;
    }
    
    @Override
    public HexVertexSet clone() {
        return (HexVertexSet)super.clone();
    }
    
    @Override
    public CellOrdering rotateFace(final int n) {
        final HexVertexSet clone = this.clone();
        clone.applyFaces(n);
        return clone;
    }
    
    public HexVertexSet(final int sideCount, final int flipMask) {
        super(sideCount, flipMask);
    }
    
    @Override
    public CellOrdering reverse() {
        final HexVertexSet clone = this.clone();
        clone.normalize();
        return clone;
    }
    
    public void applyEdges(final int n) {
        this.remap(n, HexVertexSet.edgeTableA, HexVertexSet.edgeTableD);
    }
    
    @Override
    public int getNodeCount() {
        return 8;
    }
    
    @Override
    public CellOrdering mirror(final int n) {
        final HexVertexSet clone = this.clone();
        clone.applyEdges(n);
        return clone;
    }
    
    @Override
    public int getNodeB(final int i) {
        return HexVertexSet.edgeTableF[i];
    }
    
    @Override
    public int getNodeA(final int i) {
        return HexVertexSet.edgeVertices[i];
    }
    
    @Override
    public CellOrdering rotate(final int n) {
        // As in mirror and rotateFace, the remap goes to the object clone returns and never to
        // this.
        final HexVertexSet clone = this.clone();
        clone.applyVertexPairs(n);
        return clone;
    }
}
