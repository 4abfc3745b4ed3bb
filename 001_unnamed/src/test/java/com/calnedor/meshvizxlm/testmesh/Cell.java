/*
 * Implements the cell interfaces for the unstructured test meshes by storing a shape and node ids
 * and handing geometric work to the library's per-shape cell helpers. Surface and Volume pick the
 * helper from the shape, and Volume falls back to the hexahedron helper for any shape not listed.
 * Topology holds the cell list, an optional dead-cell predicate and the node id range the cells
 * use.
 */
package com.calnedor.meshvizxlm.testmesh;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.extractors.cell.MxCellExtract;
import com.calnedor.meshvizxlm.extractors.cell.MxHexahedronCellExtract;
import com.calnedor.meshvizxlm.extractors.cell.MxPolygonCellExtract;
import com.calnedor.meshvizxlm.extractors.cell.MxPyramidCellExtract;
import com.calnedor.meshvizxlm.extractors.cell.MxQuadrangleCellExtract;
import com.calnedor.meshvizxlm.extractors.cell.MxTetrahedronCellExtract;
import com.calnedor.meshvizxlm.extractors.cell.MxWedgeCellExtract;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;

import java.util.Arrays;
import java.util.List;
import java.util.function.LongPredicate;

/**
 * Cell of an unstructured test mesh: its shape and its global node ids in the shape's order.
 */
public abstract class Cell implements MiCell {
	public final Shape shape;
	final long[] nodes;

	Cell(Shape shape, long[] nodes) {
		this.shape = shape;
		// The array is stored as passed, so later changes to it show in the cell.
		this.nodes = nodes;
	}

	public long getNodeIndex(int node) {
		return nodes[node];
	}

	public int getNumNodes() {
		return nodes.length;
	}

	public double[] getCenter(MiGeometryI geometry) {
		return MxCellExtract.getCenter(geometry, this);
	}

	static double[] mean(MiGeometryI geometry, long[] ids) {
		// Sums each coordinate, then divides by the count; an empty ids array gives NaN from 0 /
		// 0.
		double[] m = new double[3];
		for (long id : ids) {
			double[] p = geometry.getCoord(id);
			for (int d = 0; d < 3; d++) {
				m[d] += p[d];
			}
		}
		return new double[] {m[0] / ids.length, m[1] / ids.length, m[2] / ids.length};
	}

	public static class Surface extends Cell implements MiSurfaceCell {
		Surface(Shape shape, long[] nodes) {
			super(shape, nodes);
		}

		public double getRelativeSize(MiGeometryI geometry) {
			return MxPolygonCellExtract.getLongestEdgeLength(geometry, this);
		}

		/** Fills weights with the shape function value of each node at the point. */
		public boolean isPointInsideCell(MiGeometryI geometry, double[] point, double[] weights) {
			return shape == Shape.QUADRANGLE ? MxQuadrangleCellExtract.isPointInsideCell(geometry, this, point, weights)
					: MxPolygonCellExtract.isPointInsideCell(geometry, this, point, weights);
		}
	}

	public static class Volume extends Cell implements MiVolumeCell {
		Volume(Shape shape, long[] nodes) {
			super(shape, nodes);
		}

		public double getRelativeSize(MiGeometryI geometry) {
			return switch (shape) {
				case TETRAHEDRON -> MxTetrahedronCellExtract.getLongestEdgeLength(geometry, this);
				case PYRAMID -> MxPyramidCellExtract.getLongestEdgeLength(geometry, this);
				case WEDGE -> MxWedgeCellExtract.getLongestEdgeLength(geometry, this);
				// Any shape not listed, hexahedron among them, uses the hexahedron helper.
				default -> MxHexahedronCellExtract.getLongestEdgeLength(geometry, this);
			};
		}

		/** Fills weights with the shape function value of each node at the point. */
		public boolean isPointInsideCell(MiGeometryI geometry, double[] point, double[] weights) {
			return switch (shape) {
				case TETRAHEDRON -> MxTetrahedronCellExtract.isPointInsideCell(geometry, this, point, weights);
				case PYRAMID -> MxPyramidCellExtract.isPointInsideCell(geometry, this, point, weights);
				case WEDGE -> MxWedgeCellExtract.isPointInsideCell(geometry, this, point, weights);
				default -> MxHexahedronCellExtract.isPointInsideCell(geometry, this, point, weights);
			};
		}

		public int getNumFacets() {
			// The facet count comes from the shape's face table, each entry a list of local node
			// positions.
			return shape.faces.length;
		}

		public long[] getNodesIndexOfFacet(int facet, long[] ids) {
			int[] f = shape.faces[facet];
			// The given buffer is reused only when its length matches the facet, otherwise a new
			// array is made, so callers must use the returned array.
			if (ids == null || ids.length != f.length) {
				ids = new long[f.length];
			}
			for (int k = 0; k < f.length; k++) {
				// Local positions map to global ids; e.g. a face {0, 1, 2, 3} gives nodes[0] to
				// nodes[3].
				ids[k] = nodes[f[k]];
			}
			return ids;
		}

		public double[] getFacetCenter(int facet, MiGeometryI geometry) {
			return mean(geometry, getNodesIndexOfFacet(facet, null));
		}

		/** Bit m is set when the flag of node m (indexed by its id less offset) is; all set counts as none. */
		public int getMarchingCaseId(boolean[] flags, long offset) {
			int caseId = 0;
			for (int m = 0; m < nodes.length; m++) {
				// offset turns a global id into a flags index; e.g. a hexahedron with flags set on
				// nodes 0 and 2 gives 1 + 4 = 5.
				caseId |= flags[(int) (nodes[m] - offset)] ? 1 << m : 0;
			}
			// (1 << n) − 1 is the all-set mask, 255 for a hexahedron.
			return caseId == (1 << nodes.length) - 1 ? 0 : caseId;
		}

		public int[] getIsosurfTopology(int caseId, int[] buffer) {
			return switch (shape) {
				case TETRAHEDRON -> MxTetrahedronCellExtract.getIsosurfTopology(caseId, buffer);
				case PYRAMID -> MxPyramidCellExtract.getIsosurfTopology(caseId, buffer);
				case WEDGE -> MxWedgeCellExtract.getIsosurfTopology(caseId, buffer);
				default -> MxHexahedronCellExtract.getIsosurfTopology(caseId, buffer);
			};
		}
	}

	/** Cells of an unstructured test mesh; dead cells are those the predicate (if any) accepts. */
	public static class Topology<C extends Cell> implements MiTopologyExplicitI<C> {
		final List<C> cells;
		final LongPredicate dead;
		/**
		 * One past the largest node id used by any cell.
		 */
		final long end;
		/**
		 * The stamp is taken once at construction, so the topology keeps reporting the same time
		 * stamp.
		 */
		final long stamp = MxTimeStamp.getTimeStamp();

		protected Topology(List<C> cells, LongPredicate dead) {
			this.cells = cells;
			this.dead = dead;
			// With no cells the max is empty, and end becomes −1 + 1 = 0.
			end = cells.stream().flatMapToLong(c -> Arrays.stream(c.nodes)).max().orElse(-1) + 1;
		}

		public C getCell(long cell) {
			// The cell index is narrowed to int for list access.
			return cells.get((int) cell);
		}

		public long getBeginNodeId() {
			return 0;
		}

		public long getEndNodeId() {
			return end;
		}

		public long getNumCells() {
			return cells.size();
		}

		public boolean hasDeadCells() {
			return dead != null;
		}

		public boolean isDead(long cell) {
			// Without a predicate, no cell is dead.
			return dead != null && dead.test(cell);
		}

		public long getTimeStamp() {
			return stamp;
		}
	}
}
