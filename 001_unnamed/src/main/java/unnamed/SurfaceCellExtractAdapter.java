/*
 * Adapts a curvilinear surface mesh to the IJ cell-extract interface by forwarding every call to a
 * private quad extractor. That extractor turns each chosen cell into a quad with four nodes of its
 * own, moved toward or away from the cell center by a factor, and writes it into an unstructured
 * surface mesh. Cells are chosen either from the first stored range, with dead-cell and filter
 * checks, or from the base class's selectedCells list. Both paths end in build, which sizes the
 * quad topology and then writes every quad.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractIj;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJ;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIj;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryIj;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXStringSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.ArrayList;
import java.util.List;

public class SurfaceCellExtractAdapter<T extends MiTopologyIj, G extends MiGeometryIj> extends MiCellExtractIj {
	/**
	 * Created once in the constructor; every override forwards to it, so it holds all the
	 * extraction state.
	 */
	private QuadCellExtractor<T, G> extractor;

	@Override
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCell(double factor, MiCellFilterIj filter) {
		return extractor.extractSurface(factor, filter);
	}

	@Override
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCell(long[] cellIndices, double factor, MiCellFilterIj filter) {
		return extractor.extractSelectedSurface(cellIndices, factor, filter);
	}

	@Override
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract() {
		return extractor.getSurfaceMesh();
	}

	@Override
	public MeXScalardSetI extractScalarSet(MiScalardSetIj dataSet) {
		return extractor.createScalarDataSet(dataSet);
	}

	@Override
	public MeXStringSetI extractStringSet(MiStringSetIj dataSet) {
		return extractor.createStringDataSet(dataSet);
	}

	@Override
	public MeXVec3dSetI extractVec3Set(MiVec3dSetIj dataSet) {
		return extractor.createVec3dDataSet(dataSet);
	}

	@Override
	public void clearCellRanges() {
		extractor.clear();
	}

	@Override
	public void addCellRange(long minI, long minJ, long maxI, long maxJ) {
		extractor.addRange(minI, minJ, maxI, maxJ);
	}

	@Override
	public void setExtractorCallback(MiExtractorCallback callback) {
		extractor.setExtractorCallback(callback);
	}

	public SurfaceCellExtractAdapter(MiSurfaceMeshCurvilinear<T, G> mesh) {
		extractor = new QuadCellExtractor<T, G>(mesh);
	}

	/**
	 * Each selected cell becomes a quad with 4 nodes of its own, scaled about the cell center.
	 */
	private static class QuadCellExtractor<T extends MiTopologyIj, G extends MiGeometryIj> extends AbstractSurfaceExtractor<T, G> {
		/**
		 * Kept so that getGeometry can return the mesh geometry with its generic type G.
		 */
		private MiSurfaceMeshCurvilinear<T, G> curvilinearMesh;
		/**
		 * The factor last used by build or applyCellValue; prepareCells reuses it. It is 0.0 until
		 * one of those runs.
		 */
		private double scale;
		/**
		 * The filter from the last applyFilter call, replayed by prepareCells; null accepts every
		 * cell.
		 */
		private MiCellFilterIj cellFilter;

		QuadCellExtractor(MiSurfaceMeshCurvilinear<T, G> mesh) {
			super(mesh);
			curvilinearMesh = mesh;
			surfaceMesh = new UnstructuredSurfaceMesh();
		}

		@Override
		public G getGeometry() {
			return curvilinearMesh.getGeometry();
		}

		/**
		 * Reads the four corner nodes of the cell in the order (i,j), (i+1,j), (i+1,j+1), (i,j+1)
		 * and averages them into the center. Each coordinate is then mapped to center + t·(p −
		 * center): with t = 1 the corners are unchanged, and with t = 0 all four collapse onto the
		 * center. When nodeIds is given, it receives the eight i,j node indices in the same order.
		 */
		private double[] corners(long cellI, long cellJ, double t, long[] nodeIds) {
			long[] ij = { cellI, cellJ, cellI + 1, cellJ, cellI + 1, cellJ + 1, cellI, cellJ + 1 };
			double[] coords = new double[12];
			double[] center = new double[3];
			for (int n = 0; n < 4; n++) {
				double[] p = geometry.getCoord(ij[2 * n], ij[2 * n + 1]);
				for (int c = 0; c < 3; c++) {
					coords[3 * n + c] = p[c];
					center[c] += p[c] / 4;
				}
			}
			// k % 3 picks the x, y or z component of the center. For example, center x = 1, corner
			// x = 3 and t = 0.5 give 1 + 0.5·2 = 2.
			for (int k = 0; k < 12; k++)
				coords[k] = center[k % 3] + t * (coords[k] - center[k % 3]);
			// applyCellValue passes null because it only moves an existing quad's points.
			if (nodeIds != null)
				System.arraycopy(ij, 0, nodeIds, 0, 8);
			return coords;
		}

		/**
		 * Stores t for prepareCells, sizes the topology for cells.size() quads with four nodes
		 * each, writes every quad, then resets the mesh. The cell id is i + j·numCellsI, so cell
		 * (2,1) in a grid 10 cells wide gets id 12.
		 */
		private void build(List<long[]> cells, double t) {
			scale = t;
			long numCellsI = topology.getNumCellsI();
			surfaceMesh.replaceQuadTopo(cells.size(), 4 * cells.size(), geometry);
			for (long[] cell : cells)
				setValue(cell[0], cell[1], cell[0] + cell[1] * numCellsI, t);
			surfaceMesh.reset();
		}

		@Override
		public void setValue(long cellI, long cellJ, long cellId, double t) {
			// A fresh 8-entry buffer per cell, since setQuadCoords receives it together with the
			// coordinates and the cell id.
			long[] nodeIds = new long[8];
			double[] coords = corners(cellI, cellJ, t, nodeIds);
			surfaceMesh.setQuadCoords(coords, nodeIds, cellId);
		}

		/**
		 * Restores the unscaled quad by rewriting it with t = 1.
		 */
		@Override
		public void resetValue(long cellI, long cellJ, long cellId) {
			setValue(cellI, cellJ, cellId, 1.0);
		}

		@Override
		public void applyCell(long i, long j, long cellId) {
			setValue(i, j, cellId, 1.0);
		}

		@Override
		public void applyCellValue2(long cellI, long cellJ, long cellId, double t) {
			setValue(cellI, cellJ, cellId, t);
		}

		/**
		 * Moves the points of an already written quad, addressed by its quad index rather than the
		 * cell id, and records t as the current scale.
		 */
		@Override
		public void applyCellValue(long cellI, long cellJ, int quad, double t) {
			scale = t;
			surfaceMesh.setQuadPoints(corners(cellI, cellJ, t, null), quad);
		}

		/**
		 * Walks only the first stored range, or the whole grid when no range is stored. A cell is
		 * kept when it is alive, which is checked only if the topology has dead cells, and when
		 * the filter accepts it.
		 */
		@Override
		public void applyFilter(double t, MiCellFilterIj filter) {
			cellFilter = filter;
			List<long[]> cells = new ArrayList<long[]>();
			boolean checkDead = topology.hasDeadCells();
			IndexRange range = ranges.isEmpty() ? new IndexRange(topology.getNumCellsI(), topology.getNumCellsJ()) : ranges.get(0);
			range.forEachIndex(ij -> {
				if ((!checkDead || !topology.isDead(ij[0], ij[1])) && (filter == null || filter.acceptCell(ij[0], ij[1])))
					cells.add(new long[] { ij[0], ij[1] });
			}, StorageLayoutIJ.UNKNOWN);
			build(cells, t);
		}

		/**
		 * Takes cells from the base class's selectedCells pairs, first i then j, instead of from
		 * the ranges and the filter.
		 */
		@Override
		public void applyValue(double t) {
			List<long[]> cells = new ArrayList<long[]>();
			for (LongPair cell : selectedCells)
				cells.add(new long[] { cell.first, cell.second });
			build(cells, t);
		}

		/**
		 * Replays fillCells with the scale and filter from the last build or applyFilter.
		 */
		@Override
		public void prepareCells() {
			fillCells(scale, cellFilter);
		}
	}
}
