package unnamed;

import com.calnedor.meshvizxlm.internal.StringUtils;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;

public class CoordListGeometry extends PointCloudGeometry implements MeXGeometryI {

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
