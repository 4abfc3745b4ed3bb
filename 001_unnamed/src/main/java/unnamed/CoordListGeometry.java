/*
 * Keeps a growable list of xyz arrays inherited from PointCloudGeometry and serves them through
 * the MeXGeometryI coordinate interface. Time stamps and normals are held in two further lists.
 * The three lists are independent: adding to one never grows the others, and only clear empties
 * all of them. ensureSize and reserve call markModified; addCoord and setCoordAt do not.
 */
package unnamed;

import com.calnedor.meshvizxlm.internal.StringUtils;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;

import java.util.ArrayList;

public class CoordListGeometry extends PointCloudGeometry implements MeXGeometryI {

    public ArrayList<Long> timeStamps = new ArrayList<Long>();
    public ArrayList<double[]> normals = new ArrayList<double[]>();

    public void addTimeStamp(long timeStamp) {
        this.timeStamps.add(timeStamp);
    }

    public long getTimeStampAt(int index) {
        return this.timeStamps.get(index);
    }

    public void addNormal(double[] normal) {
        this.normals.add(normal);
    }

    public double[] getNormal(int index) {
        return this.normals.get(index);
    }

    public boolean isNormalsEmpty() {
        return this.normals.isEmpty();
    }

    public void clear() {
        clearPoints();
        this.timeStamps.clear();
        this.normals.clear();
    }

    /**
     * Pads with null entries up to size and never shrinks. With two points, ensureSize(5) adds
     * null at indices 2 to 4. getCoord returns null there until setCoordAt fills the slot, and
     * toString would throw on a null entry.
     */
    public void ensureSize(int size) {
        for (int i = this.points.size(); i < size; i++) {
            this.points.add(null);
        }
        markModified();
    }

    @Override
    public long getSize() {
        return this.points.size();
    }

    /**
     * Raises capacity only and leaves getSize unchanged. setCoordAt on an index beyond the current
     * size still throws, so call ensureSize first.
     */
    public void reserve(int size) {
        this.points.ensureCapacity(size);
        markModified();
    }

    public void setCoordAt(int index, double[] xyz) {
        this.points.set(index, xyz);
    }

    public void addCoord(double[] xyz) {
        this.points.add(xyz);
    }

    /**
     * Two helper-produced heading lines come first, then the point count. Each point follows with
     * its three formatted components separated by helper-produced text.
     */
    @Override
    public String toString() {
        int size = this.points.size();
        StringBuffer sb = new StringBuffer();
        sb.append(RunningStatistics.decode(""));
        sb.append('\n');
        sb.append(RunningStatistics.decode(""));
        sb.append('\n');
        sb.append(size);
        sb.append('\n');
        for (int i = 0; i < size; i++) {
            double[] xyz = this.points.get(i);
            sb.append(RunningStatistics.decode(""));
            sb.append(StringUtils.format(xyz[0]));
            sb.append(RunningStatistics.decode(""));
            sb.append(StringUtils.format(xyz[1]));
            sb.append(RunningStatistics.decode(""));
            sb.append(StringUtils.format(xyz[2]));
            sb.append(RunningStatistics.decode(""));
        }
        return sb.toString();
    }

    @Override
    public double[] getCoord(long index) {
        return this.points.get((int) index);
    }
}
