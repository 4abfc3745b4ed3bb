/*
 * Presents a list of scalar sets as one set, with the segments laid end to end.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;

public class CompositeScalarSet<S extends MiScalardSetI> extends SegmentList<S> implements MiScalardSetI {
    @Override
    public double get(long value) {
        final int size = segments.size();
        long segmentStart = 0;
        for (int i=0; i<size; ++i) {
            SegmentRecord record = segments.get(i);
            // Segment ends are cumulative. For example, with ends 10 and 25, index 12 reads
            // segment 1 at local index 2, and index 25 or more throws.
            if (value<record.end) {
                return ((MiScalardSetI) record.set).get(value-segmentStart);
            }
            segmentStart = record.end;
        }
        throw new IndexOutOfBoundsException();
    }
}
