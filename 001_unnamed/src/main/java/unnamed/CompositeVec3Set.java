/*
 * Reads vectors across several underlying sets, treating each segment's end as a running total of
 * indices and reading from the first segment whose end exceeds the requested index.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;

/**
 * A composite set of vectors spanning many underlying sets.
 */
public class CompositeVec3Set<V extends MiVec3dSetI> extends SegmentList<V> implements MiVec3dSetI {

    @Override
    public double[] get(long i) {
        long sizeSoFar=0L;
        for (SegmentRecord<V> rec : this.segments) {
            long size= rec.end;
            // With segment ends of 10 and 25, index 12 skips the first segment and reads local
            // index 12 - 10 = 2 of the second.
            if (i<size) {
                long localIndex= i-sizeSoFar;
                return rec.set.get(localIndex);
            }
            sizeSoFar= rec.end;
        }
        throw new IndexOutOfBoundsException();
    }

}
