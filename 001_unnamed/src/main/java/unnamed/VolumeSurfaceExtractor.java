/*
 * Builds a surface mesh from the facets of selected volume cells. processCells receives a facet
 * list, copies it into surfaceMesh through the node exporter, and keeps it. resetCells rebuilds
 * from those same facets after pointing the exporter back at the input geometry. Scalar and vector
 * sets are mapped onto that same surfaceMesh.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

/**
 * Extracts the skin of an unstructured volume mesh: the facets that belong to one selected cell only.
 */
public class VolumeSurfaceExtractor<Cell extends MiVolumeCell, Topology extends MiVolumeTopologyExplicitI<Cell>, Geometry extends MiGeometryI>
		extends VolumeMeshCellSelector<Cell, Topology, Geometry>
{
	private ExtractedSurfaceMesh2<Cell> surfaceMesh;

	/**
	 * The last list given to processCells; null until then, so resetCells needs processCells to
	 * have run first.
	 */
	private CellListMesh<Cell, Topology, Geometry> facets;

	public VolumeSurfaceExtractor(MiVolumeMeshUnstructured<Cell, Topology, Geometry> mesh)
	{
		super(mesh);
		surfaceMesh = new ExtractedSurfaceMesh2<Cell>(mesh.getTopology());
	}

	@Override
	public void resetCells()
	{
		// Points the exporter back at the input geometry before rebuilding from the stored facets.
		geometry.setGeometry(inputMesh.getGeometry());
		surfaceMesh.extractInto(geometry, facets);
	}

	@Override
	public long processCells(CellListMesh<Cell, Topology, Geometry> surface)
	{
		facets = surface;
		surfaceMesh.extractInto(geometry, surface);
		return surfaceMesh.getTopology().getEndNodeId();
	}

	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractFiltered(MiCellFilterI filter)
	{
		// The same surfaceMesh object is returned on every call.
		extractCells(filter);
		return surfaceMesh;
	}

	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getSurfaceMesh()
	{
		return surfaceMesh;
	}

	public MeXScalardSetI extractScalars(MiScalardSetI data)
	{
		return surfaceMesh.toExtractedScalarSet(data);
	}

	public MeXVec3dSetI extractVectors(MiVec3dSetI data)
	{
		return surfaceMesh.toExtractedVec3Set(data);
	}
}
