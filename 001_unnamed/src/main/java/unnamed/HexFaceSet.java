/*
 * Six-node CellOrdering with fixed index tables; mirror and rotateFace apply remap with one table
 * pair each to the object clone returns, reverse normalizes such an object, and getNodeA with
 * getNodeB give the two node indices of pair i.
 */
package unnamed;

public class HexFaceSet extends CellOrdering
{
    public static final int[] firstFaceIndices;
    public static final int[] thirdFaceIndices;
    public static final int[] fourthFaceIndices = {4, 3, 5, 1, 0, 2};
    public static final int[] secondFaceIndices;
    public static final int[] faceNodes2;
    public static final int[] neighborIndices;
    
    static {
        firstFaceIndices = new int[] { 1, 2, 0, 4, 5, 3 };
        thirdFaceIndices = new int[] { 3, 5, 4, 0, 2, 1, 7, 6, 8 };
        secondFaceIndices = new int[] { 1, 2, 0, 4, 5, 3, 7, 8, 6 };
        // faceNodes2 and neighborIndices are read in parallel: entry i pairs faceNodes2[i] with
        // neighborIndices[i], so i = 6 gives nodes 0 and 3; there are nine pairs, so valid i runs
        // from 0 to 8.
        faceNodes2 = new int[] { 0, 1, 2, 3, 4, 5, 0, 1, 2 };
        neighborIndices = new int[] { 1, 2, 0, 4, 5, 3, 3, 4, 5 };
    }
    
    public void applySecondFaces(final int n) {
        this.remap(n, HexFaceSet.fourthFaceIndices, HexFaceSet.thirdFaceIndices);
    }
    
    @Override
    public int computeFlipMask() {
        // Complements the flip bits and keeps only the low six, matching getNodeCount: 0b000101
        // becomes 0b111010.
        return ~this.flipMask & 0x3F;
    }
    
    @Override
    public HexFaceSet clone() {
        return (HexFaceSet)super.clone();
    }
    
    @Override
    public CellOrdering reverse() {
        // normalize is applied to the object clone returns; this method never calls normalize on
        // this.
        final HexFaceSet clone = this.clone();
        clone.normalize();
        return clone;
    }
    
    @Override
    public int getNodeCount() {
        return 6;
    }
    
    @Override
    public CellOrdering rotate(final int n) {
        return null;
    }
    
    @Override
    public CellOrdering rotateFace(final int n) {
        final HexFaceSet clone = this.clone();
        clone.applyFirstFaces(n);
        return clone;
    }
    
    @Override
    public int getNodeA(final int i) {
        return HexFaceSet.faceNodes2[i];
    }
    
    public HexFaceSet(final int sideCount, final int flipMask) {
        super(sideCount, flipMask);
    }
    
    @Override
    public CellOrdering mirror(final int n) {
        final HexFaceSet clone = this.clone();
        clone.applySecondFaces(n);
        return clone;
    }
    
    @Override
    public int getNodeB(final int i) {
        return HexFaceSet.neighborIndices[i];
    }
    
    public void applyFirstFaces(final int n) {
        this.remap(n, HexFaceSet.firstFaceIndices, HexFaceSet.secondFaceIndices);
    }
}
