package unnamed;

import com.calnedor.meshvizxlm.mesh.geometry.MiGeometry;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometry;

public class GeometryWrapper2 implements MeXGeometry {
    private MiGeometry wrapped;

    public GeometryWrapper2(MiGeometry toWrap) {
        wrapped = toWrap;
    }

    /**
     * Compute the maximum values of the three-dimensional axis-aligned bounding box that contains the whole set of
     * points in the geometry.
     */
    @Override
    public double[] getMax() {
        try {
            MeXGeometry extracted = (MeXGeometry) wrapped;
            return extracted.getMax();
        }
        catch (ClassCastException cce) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Get geometry timeStamp. A geometry timeStamp is changed every time the geometry is modified
     *
     * @return timeStamp
     */
    @Override
    public long getTimeStamp() {
        return wrapped.getTimeStamp();
    }

    /**
     * Compute the minimum values of the three-dimensional axis-aligned bounding box that contains the whole set of
     * points in the geometry.
     */
    @Override
    public double[] getMin() {
        try {
            MeXGeometry extracted = (MeXGeometry) wrapped;
            return extracted.getMin();
        }
        catch (ClassCastException cce) {
            throw new UnsupportedOperationException();
        }
    }

    public GeometryWrapper2(MeXGeometry toWrap) {
        wrapped = toWrap;
    }
}
