/*
 * Builds a surface extract from selected cells of an unstructured mesh and keeps it current across
 * repeated calls. A subclass handles each accepted cell in applyToCell. The two extract methods
 * call it for every cell or for a sorted id set, then turn what auxCache gathered into the
 * inherited extractor mesh and scale its geometry. cellCache remembers the last filter, id set and
 * scale, so a repeat call only rebuilds or rescales when something changed. Data sets are refilled
 * on demand by comparing the extract topology stamp with the source data stamp.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXStringSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.SortedSet;

public abstract class CellExtractorBase<Cell extends MiCell, Topology extends MiTopologyExplicitI<Cell>, Geometry extends MiGeometryI> 
	extends SurfaceMeshExtractor2<Cell, Topology, Geometry>{
	
	public MiMeshUnstructuredI<Cell, Topology, Geometry> mesh;			
	/**
	 * Records what the last extraction used (filter, id set, scale) and reports whether mesh
	 * geometry or the requested scale has moved on since.
	 */
	public SelectionCache<Long> cellCache;
	/**
	 * Receives the results of applyToCell calls; its timestamp is renewed before each full
	 * rebuild, and extractSurface reads it afterwards.
	 */
	public PolygonCellStore auxCache;
	
	
	/**
	 * Called once per accepted cell during a full rebuild, after auxCache.updateTimeStamp() and
	 * before extractSurface(auxCache); extractSurfaceForCells calls it in ascending id order.
	 */
	public abstract void applyToCell(long cellId, double scale);

	// Reuses the cached cells: rebuilds them or only rescales the geometry when needed
	private boolean updateCaches(double scale){
		// A geometry change re-runs extractSurface on what auxCache already holds, without calling
		// applyToCell again; a scale change alone only rescales. Either case returns true, so the
		// caller records the new state.
		if (cellCache.isGeometryChanged()){
			fireBeginCallback(true, true, false);
			extractSurface(auxCache);
			if (scale != 1.0)
				extractor.scaleGeometry(mesh.getGeometry(), scale);
			fireEndCallback(true, true, false);
			return true;
		}else if (cellCache.isValueChanged(scale)){
			fireBeginCallback(true, false, false);
			extractor.scaleGeometry(mesh.getGeometry(), scale);
			fireEndCallback(true, false, false);
			return true;
		}
		return false;
	}

	public void applyToCells(double scale, MiCellFilterI filter){
		// Visits ids 0 to numCells-1; a null filter accepts every cell.
		for (long cellId = 0, numCells = mesh.getTopology().getNumCells(); cellId < numCells; cellId++){
			if (filter == null || filter.acceptCell(cellId))
				applyToCell(cellId, scale);
		}
	}

	public CellExtractorBase(MiMeshUnstructuredI<Cell, Topology, Geometry> mesh) {
		super(mesh);
		this.mesh = mesh;
		cellCache = new SelectionCache<Long>(mesh.getTopology(), mesh.getGeometry());
		auxCache = new PolygonCellStore();
	}

	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSurfaceForCells(SortedSet<Long> cellIds, double scale, MiCellFilterI filter){
		// A new filter or a new id set forces a full rebuild; otherwise updateCaches handles
		// geometry or scale changes.
		if (cellCache.isFilterChanged(filter) || cellCache.isSetChanged(cellIds)) {
			fireBeginCallback(true, true, false);
			auxCache.updateTimeStamp();
			MiTopologyExplicitI topology = mesh.getTopology();
			// On meshes with dead cells, the filter is wrapped, or replaced when it is null, so
			// dead cells are skipped. cellCache still stores the caller's own filter, so the next
			// isFilterChanged compares like with like.
			MiCellFilterI cellFilter = topology.hasDeadCells() ? (filter == null ? new LiveCellFilter3(topology) : new AliveCellFilter(filter, topology)) : filter;
			for (Long id : cellIds){
				long cellId = id;
				// Ids at or beyond the cell count are ignored: the set {2, 5, 900} on a 100-cell
				// mesh applies only cells 2 and 5.
				if (cellId < topology.getNumCells() && (cellFilter == null || cellFilter.acceptCell(cellId))){
					applyToCell(cellId, scale);
				}
			}
			extractSurface(auxCache);
			// Scaling is skipped only when scale is exactly 1.0.
			if (scale != 1.0)
				extractor.scaleGeometry(mesh.getGeometry(), scale);
			cellCache.update(cellIds, scale, filter);
			fireEndCallback(true, true, false);
		}else{
			if (updateCaches(scale))
				cellCache.update(cellIds, scale, filter);
		}
		return extractor;
	}
	
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSurface(double scale, MiCellFilterI filter){
		// Rebuilds from all cells when the filter changed or when cellCache holds an id set, so a
		// result from extractSurfaceForCells is not reused here.
		if (cellCache.isFilterChanged(filter) || cellCache.hasIndexSet()) {
			fireBeginCallback(true, true, false);
			auxCache.updateTimeStamp();
			MiTopologyExplicitI topology = mesh.getTopology(); 
			MiCellFilterI cellFilter = topology.hasDeadCells() ? (filter == null ? new LiveCellFilter3(topology) : new AliveCellFilter(filter, topology)) : filter;
			applyToCells(scale, cellFilter);
			extractSurface(auxCache);

			if (scale != 1.0)
				extractor.scaleGeometry(mesh.getGeometry(), scale);

			cellCache.setValue(scale, filter);
			fireEndCallback(true, true, false);
		}else if (updateCaches(scale))
			cellCache.setValue(scale, filter);
		return extractor;
	}
		
	private <DataT,  DataSet extends MiDataSetI> void updateData(DelegatingDataSet<DataT, DataSet> values, DataWriter<DataT> target) {
		// accept returning false means the target was filled for another pair of topology and data
		// stamps. After refilling, onRange is given the current pair, so a later call with
		// unchanged inputs skips the work.
		boolean needUpdate = !target.accept(extractor.getTopology().getTimeStamp(), values.getTimeStamp());
		if (needUpdate){
			fireBeginCallback(false, false, true);
			extractor.fillData(values, target);
			target.onRange(extractor.getTopology().getTimeStamp(), values.getTimeStamp());
			fireEndCallback(false, false, true);
		}
	}
	
	public MeXStringSetI extractStringSet(MiStringSetI values){
		// Each extract method wraps the source in an accessor for updateData and asks the
		// extractor for the output set matching the source and its binding. It then refreshes that
		// set only if it is stale.
		StringValueAccessor view = new StringValueAccessor(values);
		StringDataSet2 result = extractor.getStringSet(values, values.getBinding());
		updateData(view, result);
		return result;
	}

	public MeXScalardSetI extractScalarSet(MiScalardSetI values){
		ScalarValueAccessor accessor = new ScalarValueAccessor(values);
		ScalarDataSet3 result = extractor.getScalarSet(values, values.getBinding());
		updateData(accessor, result);
		return result;
	}

	public MeXVec3dSetI extractVec3Set(MiVec3dSetI values){
		VectorDataAdapter adapter = new VectorDataAdapter(values);
		Vec3dDataSet result = extractor.getVec3Set(values, values.getBinding());
		updateData(adapter, result);
		return result;
	}

	/**
	 * Returns the current extract without checking the caches.
	 */
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getSurfaceMesh(){
		return extractor;
	}

}
