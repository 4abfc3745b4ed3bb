package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;

/**
 * Surrogate of a data set object that forwards every call to an owner field.
 */
public class ScalarValueAccessor extends DelegatingDataSet<Double, MiScalardSetI> {

    /**
     * Get the value at the specified index.
     * @param index The index of the value
     * @return The scalar value
     */
    @Override
    public Double getDataAt(long index) {
        return dataSet.get(index);
    }

   /**
    * Constructor
    * @param scalarSet The wrapped object.
    */
    public ScalarValueAccessor(MiScalardSetI scalarSet) {
        this.dataSet = scalarSet;
        this.binding = new DoubleAccumulator(0.);
    }
}
