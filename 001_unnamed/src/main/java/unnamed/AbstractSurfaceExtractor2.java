/*
 * Wraps an isosurface extractor so it can be driven as an IJK cell-range selection. Range edits,
 * clearing, callback registration, surface retrieval and per-cell data extraction are all
 * forwarded to the extractor field. Each range change, through addRange or clear, also resets the
 * topology stamp of the cell-filter cache so that later extractions see the new ranges. Subclasses
 * supply extractCell for a given filter.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.mesh.MiMeshIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

public abstract class AbstractSurfaceExtractor2<Topology extends MiTopologyIjk, Edge extends DoubleValue> extends CellRangeSelection<Topology> {
	public TimedValue sliceFunction;
	public StampedCellFilter2 cache;
	/**
	 * The constructor sets neither extractor nor cache, so both must be assigned before clear,
	 * addRange, setExtractorCallback or any extract method runs; otherwise those calls throw
	 * NullPointerException.
	 */
	public IsosurfaceExtractorBase<Topology, Edge> extractor;
	
	@Override
	public void clear() {
		extractor.clear();
		// This runs after clearing so that the cache stamp matches the now-empty range set.
		onRangesChanged();
	}

	@Override
	public void onRangesChanged() {
		cache.resetTopologyStamp();
	}

	@Override
	public void addRange(int minI, int maxI, int minJ, int maxJ, int minK,
			int maxK) {
		extractor.addRange(minI, maxI, minJ, maxJ, minK, maxK);
		onRangesChanged();
	}

	public AbstractSurfaceExtractor2(MiMeshIjk<Topology> mesh, TimedValue function) {
		super(mesh);
		sliceFunction= function;
	}

	@Override
	public void setExtractorCallback(MiExtractorCallback extractionMonitor) {
		super.setExtractorCallback(extractionMonitor);
		extractor.setExtractorCallback(extractionMonitor);
	}

	public abstract MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCell(MiCellFilterIjk filter);

	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getSurfaceMesh() {
		return extractor.getExtract();
	}

	public MeXVec3dSetI extractVec3Set(MiVec3dSetIjk dataSet) {
		return extractor.extractVec3PerCell(dataSet);
	}

	public MeXScalardSetI extractScalarSet(MiScalardSetIjk dataSet) {
		return extractor.extractScalarPerCell(dataSet);
	}

}
