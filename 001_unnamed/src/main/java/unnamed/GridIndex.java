/*
 * Holds an i, j, k grid coordinate that can serve as a hash key and sorts by i first, then j, then
 * k.
 */
package unnamed;

public class GridIndex implements Comparable<GridIndex> {
    /**
     * The fields are public and mutable, so changing one while the object sits in a hash set or
     * sorted collection breaks lookups there.
     */
    public int iIndex;
    public int jIndex;
    public int kIndex;

    @Override
    public boolean equals(Object obj) {
        if (obj==this) return true;
        try {
            // A failed cast is what reports an argument of another type as unequal.
            GridIndex that = (GridIndex) obj;
            return this.iIndex==that.iIndex
                && this.jIndex==that.jIndex
                && this.kIndex==that.kIndex;
        } catch (ClassCastException ex) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Example: (1, 2, 3) hashes to (1 * 31 + 2) * 31 + 3 = 1026; large indices simply wrap on
        // integer overflow.
        return (iIndex * 31 + jIndex) * 31 + kIndex;
    }

    public GridIndex(int iIndex, int jIndex, int kIndex) {
        this.iIndex = iIndex;
        this.jIndex = jIndex;
        this.kIndex = kIndex;
    }

    @Override
    public int compareTo(GridIndex o) {
        // Components are compared with < and > rather than subtraction, so the order cannot
        // overflow; [1, 5, 0] sorts before [2, 0, 0].
        if (this.iIndex < o.iIndex) {
            return -1;
        }
        else if (this.iIndex > o.iIndex) {
            return 1;
        } else {
            if (this.jIndex < o.jIndex) {
                return -1;
            }
            else if (this.jIndex > o.jIndex) {
                return 1;
            } else {
                if (this.kIndex < o.kIndex) {
                    return -1;
                }
                else if (this.kIndex > o.kIndex) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }

    @Override
    public String toString() {
        return "["+this.iIndex+", "+this.jIndex+", "+this.kIndex+"]";
    }
}
