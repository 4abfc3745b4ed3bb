package unnamed;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.meshextracted.data.MeEmptyDataSetException;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetIj;

/**
 * An array object that contains double values that are indexed by tuples of long values.
 */
public class ScalarDataSet extends AbstractDataSetIj<Double> implements MeXScalardSetIj {
    /**
     * The index computation object.
     */
    private StrideIndexer indexer;

    /**
     * The statistical computation object.
     */
    private StatsCalculator statsCalculator;

    /**
     * The size of the second dimension.
     */
    private long sizeJ;

    /**
     * Get the number of nodes in the second dimension of the two-dimensional array.
     *
     * @return The number of nodes in the second dimension of the two-dimensional array.
     */
    @Override
    public long getSizeJ() {
        return sizeJ;
    }

    /**
     * Compute the maximum value of the data set.
     *
     * @return The maximum value
     * @throws MeEmptyDataSetException if the data set has no values assigned
     */
    @Override
    public double getMax() throws MeEmptyDataSetException {
        ensurePrepared();
        return maxValue.doubleValue();
    }

    /**
     * Compute the standard deviation value of the data set
     *
     * @return The standard deviation value
     * @throws MeEmptyDataSetException if the data set has no values assigned
     */
    @Override
    public double getStandardDeviation() throws MeEmptyDataSetException {
        computeOnce();
        return standardDeviation.doubleValue();
    }

    /**
     * Clear the content of the array.
     */
    @Override
    public void reset() {
        super.reset();
        indexer.setStride(0);
        sizeJ = 0;
    }

    /**
     * Get the value associated to the index i, j
     *
     * @param i The first index
     * @param j The second index
     */
    @Override
    public double get(long i, long j) {
        return values[(int) indexer.computeIndex(i, j)];
    }

    /**
     * Set the value associated to the index i, j
     *
     * @param i The first index
     * @param j The second index
     * @param value The new value
     */
    public void set(long i, long j, double value) {
        values[(int) indexer.computeIndex(i, j)] = value;
    }

    /**
     * Detect the maximum and minimum values associated to the nodes.
     */
    @Override
    public void prepare() {
        double[] minAndMax = statsCalculator.computeMinAndMax(values);
        this.minValue = minAndMax[0];
        this.maxValue = minAndMax[1];
    }

    /**
     * Resize the two-dimensional array to fill an area defined by the two dimension sizes.
     * @param iSize The size of the first dimension.
     * @param jSize The size of the second dimension.
     */
    @Override
    public void clearRange(long iSize, long jSize) {
        indexer.setStride(iSize);
        this.sizeJ = jSize;
        resize(iSize * jSize);
    }

    /**
     * Create a text representation of the values.
     * @param buffer The object used as internal buffer to append the table.
     */
    @Override
    public void appendBody(StringBuffer buffer) {
        statsCalculator.appendValues(buffer, values);
    }

    /**
     * Compute the minimum value of the data set.
     *
     * @return The minimum value
     * @throws MeEmptyDataSetException if the data set has no values assigned
     */
    @Override
    public double getMin() throws MeEmptyDataSetException {
        ensurePrepared();
        return minValue.doubleValue();
    }

    /**
     * Get the number of nodes in the first dimension of the two-dimensional array.
     *
     * @return The number of nodes in the first dimension of the two-dimensional array.
     */
    @Override
    public long getSizeI() {
        return indexer.getStride();
    }

    /**
     * Set the value associated to the index i, j
     *
     * @param i The first index
     * @param j The second index
     * @param value The new value
     */
    @Override
    public void write(long i, long j, Double value) {
        values[(int) indexer.computeIndex(i, j)] = value;
    }

    /**
     * Describe the content using a range of values.
     * @param content The object used as internal buffer to append the description.
     */
    @Override
    public void writeDescription(StringBuffer content) {
        double min =  getMin();
        double max = getMax();
        statsCalculator.appendRange(content, min, max);
    }

    /**
     * Constructor
     *
     * @param name The name of the data set
     * @param multiplicity The data binding of the data set.
     */
    public ScalarDataSet(String name, DataBinding multiplicity) {
        super(name, multiplicity);
        indexer = new StrideIndexer(0);
        this.statsCalculator = new StatsCalculator();
        sizeJ = 0;
    }

    /**
     * Compute the mean value of the data set
     *
     * @return The mean value
     * @throws MeEmptyDataSetException if the data set has no values assigned
     */
    @Override
    public double getMean() throws MeEmptyDataSetException {
        computeOnce();
        return meanValue.doubleValue();
    }

    /**
     * Detect the average and standard deviation values associated to the nodes.
     */
    @Override
    public void compute() {
        double[] meanAndStdDev = statsCalculator.computeMeanAndStdDev(this.values);
        this.meanValue = meanAndStdDev[0];
        this.standardDeviation = meanAndStdDev[1];
    }
}
