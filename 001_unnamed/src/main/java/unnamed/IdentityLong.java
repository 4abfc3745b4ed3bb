/*
 * Holds a long fixed at construction; setValue returns its argument without storing it, so
 * getValue never changes.
 */
package unnamed;

public class IdentityLong implements IdCounter {

    private long value;

    @Override
    public  long  getValue() {
        return value;
    }

    @Override
    public   long   setValue(long newValue) {
        return newValue;
    }


    public IdentityLong(long value) {
        this.value = value;
    }
}
