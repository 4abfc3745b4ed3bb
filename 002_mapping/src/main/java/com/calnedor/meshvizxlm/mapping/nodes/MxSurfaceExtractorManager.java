package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import unnamed.MeshCoordinateMapper;
import unnamed.CurvilinearSurfaceExtractor;
import unnamed.SurfaceExtractor;

/**
 * Custom extractor class to handle also unstructured extraction
 *
 */
public class MxSurfaceExtractorManager extends MxExtractorManager
{
	/**
	 * Any mesh type other than these two throws UnsupportedOperationException. A mesh that does
	 * not implement the interface for its declared type throws ClassCastException.
	 */
	public MxSurfaceExtractorManager(MiMesh mesh, MoMeshVizDataMapping.MeshType meshType) throws UnsupportedOperationException
	{
		switch (meshType)
		{
			case SURFACE_MESH_UNSTRUCTURED:
				unstructuredExtractor = SurfaceExtractor.create((MiSurfaceMeshUnstructured)mesh);
			break;
			case SURFACE_MESH_CURVILINEAR:
				ijExtractor = CurvilinearSurfaceExtractor.of((MiSurfaceMeshCurvilinear)mesh);
			break;
			default:
				throw new UnsupportedOperationException();
		}
	}

	/**
	 * Reads the cell filter from the state on every call, so the result follows the current
	 * filter. It returns null when neither extractor is set.
	 */
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSurfaceMesh(SoState state)
	{
		if (unstructuredExtractor != null)
		{
			MiCellFilterI cellFilter = MxAttributesManager.getCellFilter(state);
			return ((SurfaceExtractor)unstructuredExtractor).extractSurface(cellFilter);
		}
		else if (ijExtractor != null)
		{
			MiCellFilterIj cellFilter = MxAttributesManager.getCellFilterIj(state);
			return ((CurvilinearSurfaceExtractor)ijExtractor).extractSurface(cellFilter);
		}
		return null;
	}

	/**
	 * Resolves the scalar set through MoMeshRepresentation, using the node and mapper. Unlike the
	 * streamline manager, no data-binding check happens here, and null comes back when the set
	 * does not resolve or no extractor exists.
	 */
	public MeXScalardSetI extractScalarSet(SoState state, SoNode node, int node_index, MeshCoordinateMapper meshCoordinateMapper) {
		if (unstructuredExtractor != null)
		{
			MiScalardSetI scalarSet = MoMeshRepresentation.resolveScalarSet(state, node, node_index, meshCoordinateMapper);
			if (scalarSet != null)
				return ((SurfaceExtractor)unstructuredExtractor).extractScalars(scalarSet);
		}
		else if (ijExtractor != null)
		{
			MiScalardSetIj scalarSet = MoMeshRepresentation.resolveScalarSetIj(state, node, node_index, meshCoordinateMapper);
			if (scalarSet != null)
				return ((CurvilinearSurfaceExtractor)ijExtractor).extractScalarSet(scalarSet);
		}

		return null;
	}
}
