/*
 * Scalar data set backed by a primitive double array. prepare fills min and max, and compute fills
 * mean and standard deviation, both by delegating to a StatsCalculator. The getters call the
 * inherited ensurePrepared or computeOnce before reading these cached fields. Writes go straight
 * into the array by index, through setValue, setPrimitive or addScaled.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.meshextracted.data.MeEmptyDataSetException;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;

/** Implementation of MeX scalar data set. */
public class ScalarDataSet3
    extends ScalarDataSet2<Double>
    implements MeXScalardSetI {

    private StatsCalculator statsHelper= new StatsCalculator();

    public ScalarDataSet3() {
    }

    public ScalarDataSet3(String name, DataBinding binding, long size) {
        super(name, binding, size);
    }

    public ScalarDataSet3(String name, DataBinding binding) {
        super(name, binding);
    }

    public ScalarDataSet3(ScalarDataSet3 original) {
        super(original);
    }

    @Override
    public long getSize() {
        // Reports zero while no array exists.
        return values==null ? 0 : values.length;
    }

    @Override
    public void setSize(long size) {
        resize(size);
    }

    @Override
    public void setValue(long index, Double value) {
        // The index is narrowed to int, and unboxing a null value throws NullPointerException.
        this.values[(int)index]= (double) value;
    }

    /**
     * Writes a raw double with no boxing.
     */
    public void setPrimitive(long index, double value) {
        this.values[(int)index]= value;
    }

    @Override
    public double get(long posId)
    {
        return values[(int)posId];
    }

    @Override
    public void prepare() {
        // The helper returns min at position 0 and max at position 1.
        double[] minMax= statsHelper.computeMinAndMax(values);
        this.minValue= minMax[0];
        this.maxValue= minMax[1];
    }

    @Override
    public void compute() {
        // The helper returns the mean at position 0 and the standard deviation at position 1.
        double[] meanAndStd= statsHelper.computeMeanAndStdDev(values);
        this.meanValue= meanAndStd[0];
        this.standardDeviation= meanAndStd[1];
    }

    @Override
    public void appendBody(StringBuffer buff) {
        statsHelper.appendValues(buff, this.values);
    }

    @Override
    public void writeDescription(StringBuffer buff) {
        // Going through the getters lets ensurePrepared run before the range is written.
        double min= getMin();
        double max= getMax();
        statsHelper.appendRange(buff, min, max);
    }

    @Override
    public double getMin() throws MeEmptyDataSetException{
        ensurePrepared();
        return (double)this.minValue;
    }

    @Override
    public double getMax() throws MeEmptyDataSetException{
        ensurePrepared();
        return (double) this.maxValue;
    }

    @Override
    public double getMean() throws MeEmptyDataSetException {
        computeOnce();
        return (double) this.meanValue;
    }

    @Override
    public double getStandardDeviation() throws MeEmptyDataSetException {
        computeOnce();
        return (double) this.standardDeviation;
    }

    @Override
    public void addScaled(long index, Double source, double factor) {
        // Example: a stored 1.0 plus source 4.0 with factor 0.25 becomes 2.0.
        this.values[(int) index] += source * factor;
    }

}
