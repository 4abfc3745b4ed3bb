/*
 * Implements the unstructured cell-extract interface by forwarding every call, with unchanged
 * arguments, to the delegate field. Whole-mesh extraction and extraction of a set of cell ids go
 * to different delegate methods. The data set methods map user sets through the delegate, and
 * getExtract returns the delegate's current surface mesh. No method checks delegate for null, so
 * it must be assigned before any call.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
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

/**
 * Cell extractor of unstructured meshes; every call is forwarded to delegate, which subclasses assign.
 */
public abstract class UnstructuredExtractor<Cell extends MiCell, Topology extends MiTopologyExplicitI<Cell>, Geometry extends MiGeometryI>
	extends MiCellExtractUnstructured {

	/**
	 * Public and never set here. UnstructuredVolumeExtractor, for example, sets it to a
	 * VolumeDataBinder built from its mesh.
	 */
	public CellExtractorBase<Cell, Topology, Geometry> delegate;

	@Override
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCell(double factor, MiCellFilterI filter) {
		return delegate.extractSurface(factor, filter);
	}

	/**
	 * The ids arrive as a SortedSet, so each cell appears once and in ascending order.
	 */
	@Override
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCell(SortedSet<Long> cellIds, double factor, MiCellFilterI filter) {
		return delegate.extractSurfaceForCells(cellIds, factor, filter);
	}

	@Override
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract() {
		return delegate.getSurfaceMesh();
	}

	@Override
	public MeXScalardSetI extractScalarSet(MiScalardSetI data) {
		return delegate.extractScalarSet(data);
	}

	@Override
	public MeXStringSetI extractStringSet(MiStringSetI data) {
		return delegate.extractStringSet(data);
	}

	@Override
	public MeXVec3dSetI extractVec3Set(MiVec3dSetI data) {
		return delegate.extractVec3Set(data);
	}

	/**
	 * The callback is held by the delegate, not by this class.
	 */
	@Override
	public void setExtractorCallback(MiExtractorCallback callback) {
		delegate.setExtractorCallback(callback);
	}
}
