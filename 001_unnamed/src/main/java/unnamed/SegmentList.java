/*
 * Joins several data sets end to end. The name and binding come from the first segment, or are an
 * empty name and per-node binding when there are no segments. The time stamp is the newest of the
 * list's own and every segment's.
 */
package unnamed;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;

import java.util.ArrayList;
import java.util.List;

/**
 * Data sets laid end to end: each segment keeps its set and the cumulated index at which it ends.
 */
public abstract class SegmentList<S extends MiDataSetI> implements MiDataSetI {
    public List<SegmentRecord<S>> segments = new ArrayList<SegmentRecord<S>>();
    private long timeStamp = MxTimeStamp.getTimeStamp();

    @Override
    public long getTimeStamp() {
        // Starting from the list's creation stamp gives an empty list a valid stamp, and a segment
        // changed later raises the result.
        long stamp = timeStamp;
        for (SegmentRecord<S> record : segments) {
            stamp = Math.max(stamp, record.set.getTimeStamp());
        }
        return stamp;
    }

    @Override
    public String getName() {
        return segments.isEmpty() ? "" : segments.get(0).set.getName();
    }

    @Override
    public DataBinding getBinding() {
        return segments.isEmpty() ? DataBinding.PER_NODE : segments.get(0).set.getBinding();
    }

    public static class SegmentRecord<S> {
        public S set;
        public long end;
    }
}
