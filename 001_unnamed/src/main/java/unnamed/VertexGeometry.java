/*
 * Stores node coordinates as float triples in one FloatHolder, with node n at float n·3, narrowing
 * the doubles passed in. addCoord writes after the last node it wrote, while setPoint writes any
 * index. reserve must run first, since coords starts null. The time stamp is renewed on
 * construction, reserve, finish and release, not for each point written.
 */
package unnamed;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;

/**
 * Growable node geometry: x, y, z of each node kept as floats in one holder.
 */
public class VertexGeometry implements MeXGeometryI {

    public FloatHolder coords;
    /**
     * The next node addCoord writes; reserve and release set it back to 0.
     */
    private int nextIndex;
    private long timeStamp;

    public VertexGeometry() {
        coords = null;
        nextIndex = 0;
        timeStamp = MxTimeStamp.getTimeStamp();
    }

    public VertexGeometry(VertexGeometry other) {
        coords = IndexArrayFactory.copy(other.coords);
        nextIndex = other.nextIndex;
        timeStamp = MxTimeStamp.getTimeStamp();
    }

    public void reserve(int numNodes) {
        coords = IndexArrayFactory.create(numNodes * 3);
        nextIndex = 0;
        timeStamp = MxTimeStamp.getTimeStamp();
    }

    public void addCoord(double x, double y, double z) {
        setPoint(nextIndex++, x, y, z);
    }

    public void setPoint(int index, double x, double y, double z) {
        // Node 2, for example, starts at float 6 and fills 6, 7 and 8.
        coords.setCount(index * 3);
        coords.setValue((float) x);
        coords.setValue((float) y);
        coords.setValue((float) z);
    }

    public void finish() {
        timeStamp = MxTimeStamp.getTimeStamp();
    }

    public void release() {
        coords = null;
        nextIndex = 0;
        timeStamp = MxTimeStamp.getTimeStamp();
    }

    public FloatHolder getCoordinates() {
        return coords;
    }

    @Override
    public long getSize() {
        // Null coords report zero nodes.
        return (coords == null) ? 0 : coords.getCount() / 3;
    }

    @Override
    public double[] getCoord(long nodeIndex) {
        // Values come back as floats widened to double, so they have only float precision.
        coords.setCount((int) nodeIndex * 3);
        return new double[] { coords.getValue(), coords.getValue(), coords.getValue() };
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public double[] getMin() {
        return bound(-1);
    }

    @Override
    public double[] getMax() {
        return bound(1);
    }

    private double[] bound(int sign) {
        // Min starts at +∞ and max at −∞, so the first node replaces all three. An empty geometry
        // returns the infinities.
        double[] result = { Double.POSITIVE_INFINITY * -sign, Double.POSITIVE_INFINITY * -sign, Double.POSITIVE_INFINITY * -sign };
        for (long i = getSize() - 1; i >= 0; i--) {
            double[] coord = getCoord(i);
            for (int c = 0; c < 3; c++) {
                // Multiplying by sign makes one comparison serve both bounds: with sign −1, a > b
                // becomes −a > −b, that is, a < b.
                if (coord[c] * sign > result[c] * sign) {
                    result[c] = coord[c];
                }
            }
        }
        return result;
    }
}
