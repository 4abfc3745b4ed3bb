/*
 * A vertex pair that also carries one double value, starting at zero, read and written through
 * DoubleValue.
 */
package unnamed;

public class ScalarValueHolder extends VertexPair implements DoubleValue {
    private double value = 0;

    @Override
    public double getDoubleValue() {
        return value;
    }

    @Override
    public void setDoubleValue(double value) {
        this.value = value;
    }
}
