/*
 * Selects cells of an unstructured volume mesh through a filter and optional cell ranges, gathers
 * their facets, and hands the result to subclass processing. extractCells first wraps the filter
 * when the topology has dead cells, then calls applyFilter. That method asks MeshStateTracker what
 * changed. A changed filter rebuilds the facet set and calls processCells, a geometry change alone
 * calls resetCells, and otherwise nothing runs. Adding or clearing ranges resets the tracker's
 * topology stamp.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;

import java.util.ArrayList;

public abstract class VolumeMeshCellSelector<Cell extends MiVolumeCell, Topology extends MiVolumeTopologyExplicitI<Cell>, Geometry extends MiGeometryI>
		extends VolumeExtractorBase<Cell, Topology, Geometry>
{
	private ArrayList<long[]> cellRanges;

	/**
	 * Reused across rebuilds; each changed filter adds a new facet set to it.
	 */
	private CellListMesh<Cell, Topology, Geometry> cellRangeTopology;

	public MiVolumeMeshUnstructured<Cell, Topology, Geometry> mesh;

	public MeshStateTracker cellCache;

	private void applyFilter(MiCellFilterI filter)
	{
		if (cellCache.isFilterChanged(filter)) {
			fireBeginCallback(true, true, false);

			CellHashSet facetSet = this.buildFacetSet(filter);
			cellRangeTopology.addCells(facetSet);

			this.processCells(cellRangeTopology);

			//Cache filter parameters
			cellCache.saveState(filter);

			fireEndCallback(true, true, false);

		} else if (cellCache.isGeometryChanged()) {
			fireBeginCallback(true, false, false);

			// Only geometry moved, so no facets are rebuilt; subclasses refresh what they hold in
			// resetCells.
			resetCells();

			cellCache.saveState(filter);

			fireEndCallback(true, false, false);
		}
	}

	public VolumeMeshCellSelector(MiVolumeMeshUnstructured<Cell, Topology, Geometry> mesh)
	{
		super(mesh);
		this.mesh = mesh;
		this.cellCache = new MeshStateTracker(mesh.getTopology(), mesh.getGeometry());
		this.cellRangeTopology = new CellListMesh<Cell, Topology, Geometry>(mesh);
		this.cellRanges = new ArrayList<long[]>();
	}

	public abstract void resetCells();

	public abstract long processCells(CellListMesh<Cell, Topology, Geometry> surface);

	private CellHashSet buildFacetSet(MiCellFilterI filter)
	{
		Topology topology = this.mesh.getTopology();
		long ncells = topology.getNumCells();

		CellHashSet facetSet = new CellHashSet(ncells);
		long[] iter = null;
		long start = 0;
		long end = 0;

		if (this.cellRanges.isEmpty()) {
			start = 0;
			// With no ranges the whole mesh, ids 0 to ncells-1, is scanned.
			end = ncells;
		} else {
			//Filter on cell ranges
			long[] range = cellRanges.get(0);
			start = range[0];
			end = range[1];
		}

		Cell cell;

		for (long id = start; id < end; ++id) {
			// A null filter accepts every cell in the range.
			if (filter == null || filter.acceptCell(id)) {
				cell = topology.getCell(id);
				int nfacets = cell.getNumFacets();
				for (int i = 0; i < nfacets; ++i) {
					// iter starts null and is passed back in, so the node buffer can be reused
					// across facets.
					iter = cell.getNodesIndexOfFacet(i, iter);
					facetSet.toggleCell(id, i, iter);
				}
			}
		}

		return facetSet;
	}

	public void extractCells(MiCellFilterI filter)
	{
		Topology topology = this.mesh.getTopology();
		// With dead cells, a null filter becomes LiveCellFilter3, and a given filter is wrapped
		// with the topology in AliveCellFilter.
		if (topology.hasDeadCells()) {
			if (filter == null) {
				filter = new LiveCellFilter3(topology);
			} else {
				filter = new AliveCellFilter(filter, topology);
			}
		}

		this.applyFilter(filter);

	}

	public void addCellRange(long start, long end)
	{
		long[] range = new long[2];
		long ncells = mesh.getTopology().getNumCells();
		// -1 means open-ended, giving 0 or ncells; other values are clamped to 0..ncells, so with
		// 100 cells (-5, 250) becomes [0,100].
		if (start == -1)
			range[0] = 0;
		else
			range[0] = Math.min(ncells, Math.max(0, start));

		if (end == -1)
			range[1] = ncells;
		else
			range[1] = Math.min(ncells, Math.max(0, end));

		// An inverted range collapses to empty; (70, 20) becomes [0,0].
		if (range[0] > range[1]) {
			range[0] = 0;
			range[1] = 0;
		}

		this.cellRanges.add(range);

		this.cellCache.resetTopologyStamp();
	}

	public void clearCellRanges()
	{
		// Clearing an already empty list leaves the stamp untouched.
		if (!this.cellRanges.isEmpty()) {
			this.cellRanges.clear();
			this.cellCache.resetTopologyStamp();
		}
	}
}
