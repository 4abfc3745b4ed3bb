/*
 * Adds a readable and writable double value to IdCounterMutable.
 */
package unnamed;

public interface DoubleValue extends IdCounterMutable
{
    double getDoubleValue();
    void setDoubleValue(double v);
}
