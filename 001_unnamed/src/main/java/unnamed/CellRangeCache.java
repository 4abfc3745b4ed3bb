/*
 * Tracks a slab of cells, from start to end along one dimension, together with the filter and the
 * mesh state saved at the last update, so callers can skip a rebuild when nothing has changed.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.Dimension;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometry;
import com.calnedor.meshvizxlm.mesh.topology.MiTopology;

/**
 * Remembers the last slab (start, end, axis) and the filter state it was built with.
 */
public class CellRangeCache extends MeshStateTracker {
	private int start;
	private int end;
	private Dimension dimension;
	/**
	 * Stays null until the first update, because the constructor takes no filter.
	 */
	private MiCellFilter filter = null;

	public CellRangeCache(MiTopology topology, MiGeometry geometry, int start, int end, Dimension dimension) {
		super(topology, geometry);
		this.start = start;
		this.end = end;
		this.dimension = dimension;
	}

	public boolean isChanged(int start, int end, Dimension dimension) {
		// The filter check asks the tracker about the stored filter, comparing it with the state
		// saved at the last update.
		return start != this.start || end != this.end || dimension != this.dimension || isFilterChanged(filter);
	}

	public void update(int start, int end, Dimension dimension, MiCellFilter filter) {
		// The mesh and filter state is saved before the new range is stored.
		saveState(filter);
		this.start = start;
		this.end = end;
		this.dimension = dimension;
		this.filter = filter;
	}
}
