/*
 * Cell whose node indices come from a shared IntHolder: getNodeIndex sets its count to baseOffset
 * plus i and reads the int value back, so baseOffset 8 and i 3 set 11, changing the holder on each
 * call.
 */
package unnamed;

public abstract class OffsetNodeIndexer extends AbstractCell
{
    public IntHolder indexer;
    public int baseOffset;

    @Override
    public long getNodeIndex(final int i) {
        this.indexer.setCount(this.baseOffset + i);
        return this.indexer.getIntValue();
    }
    
    public OffsetNodeIndexer(final IntHolder indexer, final int baseOffset) {
        this.indexer = indexer;
        this.baseOffset = baseOffset;
    }
}
