/*
 * Callback for filling an IJK grid of values, sized by setSize and filled by setValue.
 */
package unnamed;

public interface IjkDataSetter<DataT> extends RangeListener {
    void setSize(int sizeI, int sizeJ, int sizeK);

    void setValue(int i, int j, int k, DataT value);
}
