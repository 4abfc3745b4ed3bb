/*
 * Adds the last threshold and an optional set of selected cell indices to the time-stamp cache, so
 * a caller can tell whether an extraction must be rebuilt. Each update first records the mesh and
 * filter state, then stores the threshold and either replaces or clears the selection.
 */
package unnamed;

import com.calnedor.meshvizxlm.internal.MathUtils;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometry;
import com.calnedor.meshvizxlm.mesh.topology.MiTopology;

import java.util.Set;
import java.util.TreeSet;

/**
 * Time stamps plus the last threshold and cell selection, for meshes given on each call.
 */
public class CachedCellSelection<IndexType> extends TimeStampCache {
    private Set<IndexType> selection = null;
    /**
     * Negative infinity means no threshold has been stored yet, so isThresholdChanged reports true
     * until the first update.
     */
    private double lastThreshold = Double.NEGATIVE_INFINITY;

    public boolean hasSelection() {
        return selection != null;
    }

    public boolean isThresholdChanged(double t) {
        return Double.isInfinite(lastThreshold) || !MathUtils.isApproximatelyEquals(t, lastThreshold);
    }

    public boolean isThresholdUnset(double t) {
        // True when either the new threshold or the stored one is exactly 0 or 1.
        return t == 0 || lastThreshold == 0 || t == 1 || lastThreshold == 1;
    }

    /**
     * A null stored selection differs only from a non-null set; otherwise a null set or different
     * contents count as a change.
     */
    public boolean isSelectionChanged(Set<IndexType> set) {
        if (selection == null)
            return set != null;
        return set == null || !selection.equals(set);
    }

    public void update(MiTopology topology, MiGeometry geometry, double t, MiCellFilter filter) {
        update(topology, geometry, filter);
        lastThreshold = t;
        selection = null;
    }

    public void update(MiTopology topology, MiGeometry geometry, Set<IndexType> set, double t, MiCellFilter filter) {
        update(topology, geometry, filter);
        lastThreshold = t;
        // The selection is copied into a TreeSet, so later changes to the caller's set do not
        // reach it; the index type must have a natural ordering, or the copy throws
        // ClassCastException.
        selection = new TreeSet<>(set);
    }
}
