/*
 * Accumulates values of type DataT, plain or weighted, and returns the accumulated result.
 */
package unnamed;

public interface ValueAccumulator<DataT> {
    void addWeighted(DataT value, double weight);

    void add(DataT value);

    void set(DataT array);

    DataT get();

    void setWeight(double weight);
}
