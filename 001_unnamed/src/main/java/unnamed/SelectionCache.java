/*
 * Remembers the last value, cell filter and index set used for a selection, so callers can tell
 * whether to recompute it. isValueChanged compares values approximately and reports a change until
 * a value has been stored, since lastValue starts at negative infinity.
 */
package unnamed;

import com.calnedor.meshvizxlm.internal.MathUtils;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometry;
import com.calnedor.meshvizxlm.mesh.topology.MiTopology;

import java.util.Set;
import java.util.TreeSet;

public class SelectionCache<IndexType> extends MeshStateTracker {
    public Set<IndexType> indexSet;
    private double lastValue;

    public boolean isExtremeValue(double value) {
        // True when either the new value or the last value is exactly 0 or 1.
        return value == 0 || lastValue == 0 || value == 1 || lastValue == 1;
    }

    public SelectionCache(MiTopology topology, MiGeometry geometry) {
        super(topology, geometry);
        indexSet = null;
        this.lastValue = Double.NEGATIVE_INFINITY;
    }

    public boolean hasIndexSet() {
        return this.indexSet != null;
    }

    public boolean isValueChanged(double v) {
        if (Double.isInfinite(lastValue))
            return true;
        return !MathUtils.isApproximatelyEquals(v, lastValue);
    }

    public void setValue(double v, MiCellFilter cellFilter) {
        super.saveState(cellFilter);
        this.lastValue = v;
        // Drops the remembered set, so hasIndexSet returns false until update is called.
        this.indexSet = null;
    }

    /**
     * null and an empty set count as different: a null stored set compared with an empty set gives
     * true.
     */
    public boolean isSetChanged(Set<IndexType> set) {
        if (indexSet == null) {
            if (set == null)
                return false;

            return true;
        } else {
            if (set == null)
                return true;
            return !indexSet.equals(set);
        }
    }

    public void update(Set<IndexType> set, double v, MiCellFilter cellFilter) {
        super.saveState(cellFilter);
        this.lastValue = v;
        if (this.indexSet == null)
            this.indexSet = new TreeSet<>(set);
        else {
            this.indexSet.clear();
            this.indexSet.addAll(set);
        }
    }

}
