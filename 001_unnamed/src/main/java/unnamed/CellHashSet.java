package unnamed;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A hash set of cell faces.
 */
public class CellHashSet implements Iterable<CellFaceKey> {

    private static final int[] TABLE_SIZES = new int[] {53, 97, 193, 389, 769, 1543, 3079, 6151, 12289, 24593, 49157, 98317,
        196613, 393241, 786433, 1572869, 3145739, 6291469, 12582917, 25165843, 50331653, 100663319, 201326611, 402653189,
        805306457, 1610612741};

    private int count=0;

    /** Table of buckets. */
    private CellFaceKey buckets[];

    /** Pool of cell faces for reuse. */
    private ArrayDeque<CellFaceKey> pool;

    /**
     * A scratch cell face into which arguments can be written.
     */
    private CellFaceKey scratch;

    /**
     * Returns the number of cell faces in the set.
     * @return The number of cells in the set.
     */
    public int size() { return count; }

    /**
     * Constructor.
     * @param initialElementCount  The number of elements planned for the table.
     */
    public CellHashSet(long initialElementCount) {
        double sizeGuess= 10.0 * Math.pow(initialElementCount, 2.0 / 3.0);
        int i=0;
        while (sizeGuess > TABLE_SIZES[i] && i!=TABLE_SIZES.length-2) {
            i++;
        }
        this.buckets= new CellFaceKey[TABLE_SIZES[i+1]];
        this.count= 0;
        this.pool= new ArrayDeque<CellFaceKey>(100);
        this.scratch= new CellFaceKey();
    }

    /**
     * Toggles a cell face on or off. If a matching face exists, then the face
     * will be removed and null-ed out. Otherwise the new face will be added to
     * the set.
     * @param key   The face to toggle.
     * @return      True if the element was added, and false if it was removed.
     */
    public boolean toggle(CellFaceKey key) {
        int hash= key.hashCode();
        int index=Math.floorMod(hash, this.buckets.length);
        CellFaceKey current= this.buckets[index];
        CellFaceKey previous=null;
        while (current!=null && !current.equals(key)) {
            previous= current;
            current= current.getParent();
        }
        if (current==null) {
            key.setParent(buckets[index]);
            this.buckets[index]= key;
            count++;
            return true;
        } else {
            if (previous==null) {
                this.buckets[index]= current.getParent();
            } else {
                previous.setParent(current.getParent());
            }
            current.setParent(null);
            this.pool.push(current);
            count--;
            return false;
        }
    }

    /**
     * Toggles the given cell face. This will add the face if it isn't present
     * and remove it if it is.
     */
    public void toggleCell(long nodeA, int index, long[] nodes) {
        this.scratch.init(nodeA, index, nodes);
        if (toggle(scratch)) {
            if (this.pool.isEmpty()) {
                this.scratch= new CellFaceKey();
            } else {
                this.scratch= this.pool.pop();
            }
        }
    }

    /** Clears all entries. */
    public void clear() {
        for (int i=0; i<buckets.length; i++) {
            buckets[i]=null;
        }
        this.pool.clear();
        this.count= 0;
    }

    /**
     * Iterator factory for the cell face hash set.
     * @return  An iterator over the elements in the hash set.
     */
    @Override
    public Iterator<CellFaceKey> iterator() {
        return new Iterator<CellFaceKey>() {

            private int currentIndex= -1;

            private CellFaceKey current= null;

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }

            @Override
            public CellFaceKey next() {
                if (current!=null) {
                    if (current.getParent()!=null) {
                        current= current.getParent();
                        return current;
                    }
                }
                for (int i=currentIndex+1; i<buckets.length; i++) {
                    if (buckets[i]!=null) {
                        currentIndex= i;
                        current= buckets[currentIndex];
                        return current;
                    }
                }
                throw new NoSuchElementException();
            }

            @Override
            public boolean hasNext() {
                if (current!=null) {
                    if (current.getParent()!=null) {
                        return true;
                    }
                }
                for (int i=currentIndex+1; i<buckets.length; i++) {
                    if (buckets[i]!=null) return true;
                }
                return false;
            }
        };
    }
}
