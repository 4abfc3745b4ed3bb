/*
 * Holds one double, initially zero, behind the DoubleValue get and set methods, on top of
 * NodePair.
 */
package unnamed;

public class DoubleValue2 extends NodePair implements DoubleValue {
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
