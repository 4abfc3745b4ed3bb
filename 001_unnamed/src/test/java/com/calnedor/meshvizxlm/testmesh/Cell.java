package com.calnedor.meshvizxlm.testmesh;

import com.calnedor.meshvizxlm.MxTimeStamp;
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
public class Cell implements MiCell {
	public final Shape shape;
	final long[] nodes;

	Cell(Shape shape, long[] nodes) {
		this.shape = shape;
		this.nodes = nodes;
	}

	public long getNodeIndex(int node) {
		return nodes[node];
	}

	public int getNumNodes() {
		return nodes.length;
	}

	public double[] getCenter(MiGeometryI geometry) {
		return mean(geometry, nodes);
	}

	/** Length of the longest edge. */
	public double getRelativeSize(MiGeometryI geometry) {
		double size = 0;
		for (int[] f : shape.faces) {
			for (int k = 0; k < f.length; k++) {
				double[] d = minus(geometry.getCoord(nodes[f[k]]), geometry.getCoord(nodes[f[(k + 1) % f.length]]));
				size = Math.max(size, Math.sqrt(dot(d, d)));
			}
		}
		return size;
	}

	/** Fills weights with the shape function value of each node at the point. */
	public boolean isPointInsideCell(MiGeometryI geometry, double[] point, double[] weights) {
		for (int[] f : shape.frames) {
			double[] o = geometry.getCoord(nodes[f[0]]);
			double[] a = minus(geometry.getCoord(nodes[f[1]]), o);
			double[] b = minus(geometry.getCoord(nodes[f[2]]), o);
			double[] c = shape.dim == 3 ? minus(geometry.getCoord(nodes[f[3]]), o) : cross(a, b);
			double[] p = minus(point, o);
			double det = dot(a, cross(b, c));
			double[] local = {dot(p, cross(b, c)) / det, dot(a, cross(p, c)) / det, shape.dim == 3 ? dot(a, cross(b, p)) / det : 0};
			shape.weights(f, local, weights);
			boolean inside = true;
			for (int m = 0; m < nodes.length; m++) {
				inside &= weights[m] > -1e-6;
			}
			if (inside) {
				return true;
			}
		}
		return false;
	}

	static double[] mean(MiGeometryI geometry, long[] ids) {
		double[] m = new double[3];
		for (long id : ids) {
			double[] p = geometry.getCoord(id);
			for (int d = 0; d < 3; d++) {
				m[d] += p[d];
			}
		}
		return new double[] {m[0] / ids.length, m[1] / ids.length, m[2] / ids.length};
	}

	private static double[] minus(double[] p, double[] q) {
		return new double[] {p[0] - q[0], p[1] - q[1], p[2] - q[2]};
	}

	private static double[] cross(double[] p, double[] q) {
		return new double[] {p[1] * q[2] - p[2] * q[1], p[2] * q[0] - p[0] * q[2], p[0] * q[1] - p[1] * q[0]};
	}

	private static double dot(double[] p, double[] q) {
		return p[0] * q[0] + p[1] * q[1] + p[2] * q[2];
	}

	public static class Surface extends Cell implements MiSurfaceCell {
		Surface(Shape shape, long[] nodes) {
			super(shape, nodes);
		}
	}

	public static class Volume extends Cell implements MiVolumeCell {
		Volume(Shape shape, long[] nodes) {
			super(shape, nodes);
		}

		public int getNumFacets() {
			return shape.faces.length;
		}

		public long[] getNodesIndexOfFacet(int facet, long[] ids) {
			int[] f = shape.faces[facet];
			if (ids == null || ids.length != f.length) {
				ids = new long[f.length];
			}
			for (int k = 0; k < f.length; k++) {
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
				caseId |= flags[(int) (nodes[m] - offset)] ? 1 << m : 0;
			}
			return caseId == (1 << nodes.length) - 1 ? 0 : caseId;
		}

		/** The case's polygons (see Shape), then two -1. */
		public int[] getIsosurfTopology(int caseId, int[] buffer) {
			int[] t = shape.iso[caseId];
			if (buffer == null || buffer.length < t.length + 2) {
				buffer = new int[t.length + 2];
			}
			System.arraycopy(t, 0, buffer, 0, t.length);
			buffer[t.length] = -1;
			buffer[t.length + 1] = -1;
			return buffer;
		}
	}

	/** Cells of an unstructured test mesh; dead cells are those the predicate (if any) accepts. */
	public static class Topology<C extends Cell> implements MiTopologyExplicitI<C> {
		final List<C> cells;
		final LongPredicate dead;
		final long end;
		final long stamp = MxTimeStamp.getTimeStamp();

		Topology(List<C> cells, LongPredicate dead) {
			this.cells = cells;
			this.dead = dead;
			end = cells.stream().flatMapToLong(c -> Arrays.stream(c.nodes)).max().orElse(-1) + 1;
		}

		public C getCell(long cell) {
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
			return dead != null && dead.test(cell);
		}

		public long getTimeStamp() {
			return stamp;
		}
	}
}
