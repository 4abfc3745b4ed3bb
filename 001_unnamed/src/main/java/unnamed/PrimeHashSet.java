/*
 * Chained hash set whose bucket count is chosen once from a table of primes at construction and
 * never grows. add returns the equal element already stored when there is one, so callers can
 * share a single instance per value. The iterator walks the buckets in order and each chain from
 * head to tail, and does not support removal.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class PrimeHashSet<T> implements Iterable<T> {

    public T add(T value) {
        if (value == null)
            return null;

        // Masking the sign bit keeps the index non-negative for negative hash codes, e.g. -1
        // becomes 0x7fffffff before the modulo.
        int index = (value.hashCode() & 0x7fffffff) % elements.length;
        Entry entry = elements[index];
        for (; entry != null && !value.equals(entry.value); entry=entry.next);
        if (entry == null) {
            entry = new Entry();
            entry.value = value;
            // New entries are linked in at the head of their chain.
            entry.next = elements[index];
            elements[index] = entry;
            ++count;
            return value;
        }
        // For a duplicate, the stored instance is returned instead of the argument and count is
        // unchanged.
        return entry.value;
    }

    public int size() {
        return (int)count;
    }

    /**
     * Uses the prime after the first one not below capacity. Capacity 15000 stops at index 1
     * (20011) and allocates 30011 buckets; a capacity up to 10007 gives 20011; any capacity above
     * 980027 gives 999983.
     */
    public PrimeHashSet(long capacity) {
        int i = 0;
        for (; capacity > PRIMES[i]; ) {
            if (i == PRIMES.length - 2)
                break;
            ++i;
        }
        elements = new PrimeHashSet.Entry[PRIMES[i+1]];

        count = 0;
    }

    private int count;
    private Entry[] elements;
    private static final int[] PRIMES = new int[]{
    10007,
    20011,
    30011,
    40009,
    50021,
    60013,
    70001,
    80021,
    90001,

    100003,
    110017,
    120011,
    130003,
    140009,
    150001,
    160001,
    170003,
    180001,

    190027,
    200003,
    210011,
    220009,
    230003,
    240007,
    250007,
    260003,
    270001,

    280001,
    290011,
    300007,
    310019,
    320009,
    330017,
    340007,
    350003,
    360007,

    370003,
    380041,
    390001,
    400009,
    410009,
    420001,
    430007,
    440009,
    450001,

    460013,
    470021,
    480013,
    490001,
    500009,
    510007,
    520019,
    530017,
    540041,

    550007,
    560017,
    570001,
    580001,
    590021,
    600011,
    610031,
    620003,
    630017,

    640007,
    650011,
    660001,
    670001,
    680003,
    690037,
    700001,
    710009,
    720007,

    730003,
    740011,
    750019,
    760007,
    770027,
    780029,
    790003,
    800011,
    810013,

    820037,
    830003,
    840023,
    850009,
    860009,
    870007,
    880001,
    890003,
    900001,

    910003,
    920011,
    930011,
    940001,
    950009,
    960017,
    970027,
    980027,
    990001,

    999983};

    /** A bucket chain link. */
    private class Entry {
        public T value;
        public Entry next = null;
    }

    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            public Entry current = null;
            public int index = -1;

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }

            @Override
            public T next() {
                // Follows the current chain first; otherwise it scans forward from the bucket
                // after index, bumping index on each step so it ends on the bucket returned.
                if (current != null && current.next != null) {
                    current=current.next;
                    return current.value;
                }

                for(int i = index+1; i < elements.length; ++i) {
                    ++index;
                    if (elements[i] != null) {
                        current = elements[i];
                        return current.value;
                    }
                }

                throw new NoSuchElementException();
            }


            @Override
            public boolean hasNext() {
                // Same search as next, without moving, so repeated calls give the same answer.
                if (current != null && current.next != null)
                    return true;

                for(int i = index+1; i < elements.length; ++i)
                    if (elements[i] != null)
                        return true;

                return false;
            }
        };
    }

    public void remove2(T value) {
        // Unlinks the first equal entry in the bucket and ignores absent values. A null value
        // throws NullPointerException at hashCode, whereas add ignores null.
        int index = (value.hashCode() & 0x7fffffff) % elements.length;
        Entry entry = elements[index];
        Entry previous = null;
        for (; entry != null && !value.equals(entry.value); ) {
            previous = entry;
            entry = entry.next;
        }

        if (entry != null) {
            if (previous == null)
                elements[index] = entry.next;
            else
                previous.next = entry.next;

            --count;
        }
    }

}
