package unnamed;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

/**
 * Result of a vector extraction: the geometry holding the vector origins, the list of the indices
 * to draw in it, and a time stamp renewed by each change.
 */
public class GeometryStamp {

    private MiGeometryI geometry;
    private IdCounter indices;
    private long timeStamp = MxTimeStamp.getTimeStamp();

    public void setGeometry(MiGeometryI geometry) {
        this.geometry = geometry;
    }

    public void setCache(IdCounter indices) {
        this.indices = indices;
    }

    public void updateTimeStamp() {
        timeStamp = MxTimeStamp.getTimeStamp();
    }

    public MiGeometryI getGeometry() {
        return geometry;
    }

    public IdCounter getIndexGeometry() {
        return indices;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
