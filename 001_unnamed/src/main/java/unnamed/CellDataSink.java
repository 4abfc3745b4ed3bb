/*
 * Receives cell data written by destination and source index, and clears index ranges.
 */
package unnamed;

public interface CellDataSink<DataT>  extends RangeListener {



    void write(long destinationIndex, long sourceIndex, DataT data);

    void clearRange(long startIndex, long endIndex);
}
