package unnamed;

import com.calnedor.meshvizxlm.extractors.cell.MxTetrahedronCellExtract;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;

import java.util.ArrayList;
import java.util.List;

/**
 * Isosurface of the cells of an unstructured volume mesh, written into a SurfaceMeshExtractor.
 * A cell without an isosurface topology of its own is split into tetrahedra joining its center,
 * the center of a facet and an edge of that facet. The centers are added to the geometry after
 * the mesh nodes, each with the mean value of its nodes.
 */
public class IsosurfaceExtractor3<Cell extends MiVolumeCell> {
	private MiVolumeTopologyExplicitI<Cell> topology;
	private AugmentedGeometry geometry;
	private List<long[]> addedPointNodes = new ArrayList<long[]>();
	private boolean surface = false;
	private int[] isoTopology;

	public IsosurfaceExtractor3(MiVolumeTopologyExplicitI<Cell> topology, AugmentedGeometry geometry) {
		this.topology = topology;
		this.geometry = geometry;
	}

	public boolean hasSurface() {
		return surface;
	}

	/**
	 * Nodes averaged into the added point pointId.
	 */
	public long[] getFacetNodes(long pointId) {
		return addedPointNodes.get((int) (pointId - geometry.getBaseCount()));
	}

	public void extract(SurfaceMeshExtractor result, boolean[] below, ScalarSeries data, MiCellFilterI filter, double value) {
		geometry.clearCaches();
		addedPointNodes.clear();
		long beginNodeId = topology.getBeginNodeId();
		for (long cellId = 0, numCells = topology.getNumCells(); cellId < numCells; cellId++) {
			if (filter != null && !filter.acceptCell(cellId))
				continue;
			Cell cell = topology.getCell(cellId);
			int caseId = cell.getMarchingCaseId(below, beginNodeId);
			if (caseId == 0)
				continue;
			int[] cellTopology = cell.getIsosurfTopology(caseId, isoTopology);
			if (cellTopology == null) {
				splitCell(result, cell, cellId, data, value);
				continue;
			}
			isoTopology = cellTopology;
			long[] nodes = new long[cell.getNumNodes()];
			for (int i = 0; i < nodes.length; i++)
				nodes[i] = cell.getNodeIndex(i);
			addPolygons(result, cell, cellId, cellTopology, nodes);
		}
		surface = result.getTopology().getNumCells() > 0;
	}

	// Polygons are lists of node pairs (edges), each closed by -1; the list ends with -1, -1.
	private void addPolygons(SurfaceMeshExtractor result, Cell cell, long cellId, int[] polygons, long[] nodes) {
		for (int i = 0; polygons[i] != -1; i++) {
			for (; polygons[i] != -1; i += 2)
				result.addCell(nodes[polygons[i]], nodes[polygons[i + 1]], polygons[i], polygons[i + 1]);
			result.addCells(cell, cellId);
		}
	}

	private void splitCell(SurfaceMeshExtractor result, Cell cell, long cellId, ScalarSeries data, double value) {
		long[] cellNodes = new long[cell.getNumNodes()];
		for (int i = 0; i < cellNodes.length; i++)
			cellNodes[i] = cell.getNodeIndex(i);
		long[] tet = new long[4];
		int[] tetTopology = null;
		tet[0] = addPoint(cellNodes, data);
		geometry.addCell(cell, geometry);
		for (int f = 0, numFacets = cell.getNumFacets(); f < numFacets; f++) {
			long[] facetNodes = cell.getNodesIndexOfFacet(f, null);
			tet[1] = addPoint(facetNodes, data);
			geometry.addFacet(cell, f, geometry);
			for (int k = 0; k < facetNodes.length; k++) {
				tet[2] = facetNodes[k];
				tet[3] = facetNodes[(k + 1) % facetNodes.length];
				int caseId = 0;
				for (int v = 0; v < 4; v++)
					if (data.get(tet[v]) < value)
						caseId |= 1 << v;
				if (caseId != 0 && caseId != 15) {
					tetTopology = MxTetrahedronCellExtract.getIsosurfTopology(caseId, tetTopology);
					addPolygons(result, cell, cellId, tetTopology, tet);
				}
			}
		}
	}

	// Appends the mean value of the nodes; returns the id the next added point gets.
	private long addPoint(long[] nodes, ScalarSeries data) {
		double sum = 0;
		for (long node : nodes)
			sum += data.get(node);
		data.append(sum / nodes.length);
		addedPointNodes.add(nodes);
		return geometry.getSize();
	}
}
