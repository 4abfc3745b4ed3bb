/*
 * Read-and-set contract for a long value; setValue also returns a long.
 */
package unnamed;

public interface IdCounter
{
    long getValue();
    
    long setValue(final long value);
}
