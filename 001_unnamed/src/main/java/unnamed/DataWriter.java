/*
 * Sink that is given a size, then values by index, and also receives range notifications.
 */
package unnamed;

public interface DataWriter<DataT>
    extends RangeListener
{

    public abstract void setSize(long size);

    public abstract void setValue(long index, DataT value);
}
