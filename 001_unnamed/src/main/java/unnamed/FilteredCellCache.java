package unnamed;

import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;

/**
 * Remember the state used to cut the mesh for comparing with other requests and know if the cut is needed.
 */
public class FilteredCellCache extends WeakCache {

    /**
     * Recompute the cached state when it is out of date, smaller than the requested size or built for another layout.
     */
    public void updateRange(int iMax, int jMax, int kMax, StorageLayoutIJK layout) {
        if (target != null) {
            synchronized (target) {
                FloodFillState state = (FloodFillState)target;
                if (state.isUpToDate() == false || target.getSizeI() < iMax || target.getSizeJ() < jMax || target.getSizeK() < kMax || target.getLayout() != layout) {
                    state.floodFill(iMax, jMax, kMax, layout);
                }
            }
        }
    }

    /**
     * Constructor
     *
     * @param filter The cut filter to compute
     */
    public FilteredCellCache(MiCellFilterIjk filter) {
        super(filter);
        if (target == null && filter != null) {
            target = new FloodFillState(filter);
            put(filter, target);
        }
    }

    /**
     * @return true if there is no cached state or it holds no cells.
     */
    public boolean isEmpty() {
        return target == null || target.getCellCount() == 0;
    }

    /**
     * A cell filter with cache capacity to store the information about the relative position of every mesh cell in
     * front of the cell filtering process.
     */
    public FloodFillState getCache() {
        return (FloodFillState)target;
    }

}
