package unnamed;

import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

public class Segment {
    /**
     * Build before adding to the timeline, since the current last segment is taken as the previous
     * one.
     */
    public Segment(GeometryTimeline animPoint, MiGeometryI r, long ts, long duration) {
        geometry = r;
        geomTimeStamp = ts;
        // end time is cumulative: it follows the end of the previous segment
        int nSeg = animPoint.segments.size();
        endTime = nSeg == 0 ? duration : animPoint.segments.get(nSeg - 1).endTime + duration;
    }
    public long geomTimeStamp;
    public long endTime;
    public MiGeometryI geometry;
}
