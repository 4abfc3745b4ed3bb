/*
 * Holds a value and a timestamp, taken from MxTimeStamp at construction and renewed by touch;
 * subclasses define compute for a point (x, y, z).
 */
package unnamed;

import com.calnedor.meshvizxlm.MxTimeStamp;

public abstract class TimedValue {
    public double getValue() {
        return this.value;
    }

    public abstract double compute(double x, double y, double z);

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public void touch() {
        this.timeStamp = MxTimeStamp.getTimeStamp();
    }

    public double value;
    public long timeStamp = MxTimeStamp.getTimeStamp();
}
