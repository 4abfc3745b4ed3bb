/*
 * Chains geometries into a timeline where each segment ends at a cumulative end time, and answers
 * coordinate queries from the segment covering the requested time. A shared timestamp is refreshed
 * on append, clear, or any change in a segment's geometry timestamp or end time.
 */
package unnamed;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

import java.util.ArrayList;
import java.util.List;

public class GeometryTimeline implements MiGeometryI {
    List<Segment> segments;

    @Override
    public long getTimeStamp() {
        updateSegments(null);
        return timeStamp;
    }

    public long getEndTime() {
        int n = segments.size();
        return n == 0 ? 0 : segments.get(n - 1).endTime;
    }

    public void append(MiGeometryI geom, long duration) {
        // The segment is built before being added, so its end is the previous end plus duration:
        // durations 5 then 3 give ends 5 and 8.
        Segment s = new Segment(this, geom, geom.getTimeStamp(), duration);
        segments.add(s);
        timeStamp = MxTimeStamp.getTimeStamp();
    }

    @Override
    public double[] getCoord(long time) {
        return coordAt(time);
    }

    public GeometryTimeline() {
        timeStamp = MxTimeStamp.getTimeStamp();
        segments = new ArrayList<Segment>();
    }

    private double[] coordAt(long time) {
        long t1, t2;
        t2 = 0;
        for (Segment segment : segments) {
            t1 = t2;
            t2 = segment.endTime;
            // With ends 5 and 8, time 6 goes to the second segment at local time 1; times at or
            // past 8 throw.
            if (time < t2) {
                return segment.geometry.getCoord(time - t1);
            }
        }
        throw new IndexOutOfBoundsException();
    }

    public void updateSegments(long[] endTimeNS) {
        boolean changed = false;
        int nbSeg = segments.size();
        for(int i = 0; i < nbSeg; i++) {
            Segment segment = segments.get(i);
            // Null keeps current end times; otherwise one entry per segment is needed.
            long newEndTime = endTimeNS == null ? segment.endTime : endTimeNS[i];
            long newGeometryTimeStamp = segment.geometry.getTimeStamp();
            if (newGeometryTimeStamp != segment.geomTimeStamp ||
                newEndTime != segment.endTime) {
                changed = true;
                segment.geomTimeStamp = newGeometryTimeStamp;
                segment.endTime = newEndTime;
            }
            // check time stamp of geometries
        }
        if (changed) timeStamp = MxTimeStamp.getTimeStamp();
    }

    public void clear() {
        segments.clear();
        timeStamp = MxTimeStamp.getTimeStamp();
    }

    private long timeStamp;
}
