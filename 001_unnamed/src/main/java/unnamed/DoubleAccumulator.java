/*
 * Holds one running double that callers can overwrite, add to, scale in place, or add a scaled
 * amount to, and hands back boxed.
 */
package unnamed;

public class DoubleAccumulator implements ValueAccumulator<Double> {
    private double value;

    public DoubleAccumulator(double initialValue) {
        this.value= initialValue;
    }

    @Override
    public void set(Double value) {
        // Unboxing means a null argument throws NullPointerException here and in add.
        this.value= value;
    }

    @Override
    public void add(Double value) {
        this.value+= value;
    }

    @Override
    public void setWeight(double weight) {
        // Multiplies the stored value rather than storing the weight: a weight of 0.5 turns 8.0
        // into 4.0.
        this.value*= weight;
    }

    @Override
    public void addWeighted(Double source, double factor) {
        this.value+= source * factor;
    }

    @Override
    public Double get() {
        return this.value;
    }
}
