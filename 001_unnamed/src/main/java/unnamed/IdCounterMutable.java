/*
 * Settable long value whose implementations redeclare equals and hashCode.
 */
package unnamed;

public interface IdCounterMutable
{
    long getValue();
    
    @Override
    boolean equals(final Object other);
    
    void setValue(final long value);
    
    @Override
    int hashCode();
}
