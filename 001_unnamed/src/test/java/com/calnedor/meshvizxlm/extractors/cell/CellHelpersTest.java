package com.calnedor.meshvizxlm.extractors.cell;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.testmesh.Cell;
import com.calnedor.meshvizxlm.testmesh.GridGeometry;
import com.calnedor.meshvizxlm.testmesh.Shape;
import com.calnedor.meshvizxlm.testmesh.SurfaceMesh;
import com.calnedor.meshvizxlm.testmesh.VolumeMesh;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.IntFunction;

import org.junit.jupiter.api.Test;

class CellHelpersTest {
	static final GridGeometry GRID = new GridGeometry(1, 1, 1);
	/** The unit cube's nodes (and center) sheared by map, whose determinant is 7, so cells keep their turn. */
	static final MiGeometryI GEOM = new MiGeometryI() {
		public double[] getCoord(long id) {
			return map(GRID.getCoord(id));
		}

		public long getTimeStamp() {
			return 0;
		}
	};

	static double[] map(double... p) {
		return new double[] {2 * p[0] + p[1], 3 * p[1] + p[2], p[0] + p[2]};
	}

	interface Inside {
		boolean test(double[] point, double[] weights);
	}

	/** The point is inside, its weights add up to 1 and rebuild it; the other point is outside. */
	static void assertInside(MiCell cell, Inside inside, double[] point, double[] outside) {
		double[] w = new double[cell.getNumNodes()];
		assertTrue(inside.test(point, w));
		double[] sum = new double[4];
		for (int n = 0; n < w.length; n++) {
			double[] p = GEOM.getCoord(cell.getNodeIndex(n));
			for (int d = 0; d < 3; d++) {
				sum[d] += w[n] * p[d];
			}
			sum[3] += w[n];
		}
		assertArrayEquals(new double[] {point[0], point[1], point[2], 1}, sum, 1e-9);
		assertFalse(inside.test(outside, w));
	}

	static int edge(int a, int b, int n) {
		return Math.min(a, b) * n + Math.max(a, b);
	}

	static double[] mid(double[][] x, int edge, int n) {
		double[] a = x[edge / n];
		double[] b = x[edge % n];
		return new double[] {(a[0] + b[0]) / 2, (a[1] + b[1]) / 2, (a[2] + b[2]) / 2};
	}

	static void addArea(List<double[]> loop, double[] sum) {
		for (int k = 0; k < loop.size(); k++) {
			double[] p = loop.get(k);
			double[] q = loop.get((k + 1) % loop.size());
			sum[0] += (p[1] * q[2] - p[2] * q[1]) / 2;
			sum[1] += (p[2] * q[0] - p[0] * q[2]) / 2;
			sum[2] += (p[0] * q[1] - p[1] * q[0]) / 2;
		}
	}

	/**
	 * Every case, cut at edge midpoints, closes off the set nodes: its polygons cross only cut edges, meet the faces in
	 * segments, and, turned towards the set nodes, add up (as area vectors) to the set parts of the faces seen from
	 * outside, each part bounded by the face loop and those segments.
	 */
	static void assertCases(MiCell cell, int[][] faces, IntFunction<int[]> topology) {
		int n = cell.getNumNodes();
		double[][] x = new double[n][];
		for (int m = 0; m < n; m++) {
			x[m] = GEOM.getCoord(cell.getNodeIndex(m));
		}
		for (int c = 1; c < (1 << n) - 1; c++) {
			int[] t = topology.apply(c);
			double[] surface = new double[3];
			Set<Integer> segments = new HashSet<>();
			for (int i = 0; t[i] != -1; i++) {
				List<double[]> polygon = new ArrayList<>();
				for (int first = i; t[i] != -1; i += 2) {
					assertNotEquals(c >> t[i] & 1, c >> t[i + 1] & 1);
					int next = t[i + 2] == -1 ? first : i + 2;
					segments.add(edge(edge(t[i], t[i + 1], n), edge(t[next], t[next + 1], n), n * n));
					polygon.add(mid(x, edge(t[i], t[i + 1], n), n));
				}
				addArea(polygon, surface);
			}
			double[] set = new double[3];
			for (int[] f : faces) {
				int l = f.length;
				List<double[]> piece = new ArrayList<>();
				for (int k = 0; k < l; k++) {
					piece.add(x[f[k]]);
					if ((c >> f[k] & 1) == 0) {
						piece.clear();
						break;
					}
				}
				addArea(piece, set);
				boolean[] visited = new boolean[l];
				for (int k = 0; k < l; k++) {
					piece.clear();
					for (int j = k; j < l && !visited[j] && (c >> f[j] & 1) == 0 && (c >> f[(j + 1) % l] & 1) == 1; ) {
						visited[j] = true;
						piece.add(mid(x, edge(f[j], f[(j + 1) % l], n), n));
						int m = (j + 1) % l;
						for (; (c >> f[m] & 1) == 1; m = (m + 1) % l) {
							piece.add(x[f[m]]);
						}
						int exit = edge(f[(m + l - 1) % l], f[m], n);
						piece.add(mid(x, exit, n));
						for (j = 0; j < l && !segments.contains(edge(edge(f[j], f[(j + 1) % l], n), exit, n * n)); j++) {
						}
					}
					addArea(piece, set);
				}
			}
			assertArrayEquals(set, surface, 1e-12, "case " + c);
		}
	}

	static Cell.Volume cell(Shape shape) {
		return new VolumeMesh(1, 1, 1, shape, null).getTopology().getCell(0);
	}

	@Test
	void tetrahedron() {
		// nodes at unit cube corners 0 1 2 6
		Cell.Volume tet = cell(Shape.TETRAHEDRON);
		assertArrayEquals(map(.75, .5, .25), MxCellExtract.getCenter(GEOM, tet), 1e-12);
		assertEquals(Math.sqrt(29), MxTetrahedronCellExtract.getLongestEdgeLength(GEOM, tet), 1e-12);
		assertCases(tet, Shape.TETRAHEDRON.faces, c -> MxTetrahedronCellExtract.getIsosurfTopology(c, null));
		// the point at local (.2, .3, .1) is found back through the shape derivatives
		double[] w = {.4, .2, .3, .1}, point = new double[3];
		for (int n = 0; n < 4; n++) {
			for (int d = 0; d < 3; d++) {
				point[d] += w[n] * GEOM.getCoord(tet.getNodeIndex(n))[d];
			}
		}
		assertArrayEquals(new double[] {.2, .3, .1}, MxCellExtract.computeVolumeLocalCoords(MxTetrahedronCellExtract.INSTANCE, GEOM, tet, point), 1e-6);
	}

	@Test
	void wedge() {
		// nodes at corners 0 1 2 4 5 6: local (u, v, w) is at (u + v, v, w)
		Cell.Volume wedge = cell(Shape.WEDGE);
		assertArrayEquals(new double[] {.2, .3, .4}, MxWedgeCellExtract.globalToLocal(GEOM, wedge, map(.5, .3, .4)), 1e-9);
		assertInside(wedge, (p, w) -> MxWedgeCellExtract.isPointInsideCell(GEOM, wedge, p, w), map(.5, .3, .4), map(.3, .5, .4));
		assertEquals(Math.sqrt(19), MxWedgeCellExtract.getLongestEdgeLength(GEOM, wedge), 1e-12);
		assertCases(wedge, Shape.WEDGE.faces, c -> MxWedgeCellExtract.getIsosurfTopology(c, null));
	}

	@Test
	void pyramid() {
		// base at corners 1 2 3 0, apex at the cube center; the point lies in the second half (0 2 3 4)
		Cell.Volume pyramid = cell(Shape.PYRAMID);
		assertInside(pyramid, (p, w) -> MxPyramidCellExtract.isPointInsideCell(GEOM, pyramid, p, w), map(.5, .4, .2), map(.5, .1, .2));
		assertEquals(Math.sqrt(10), MxPyramidCellExtract.getLongestEdgeLength(GEOM, pyramid), 1e-12);
		assertCases(pyramid, Shape.PYRAMID.faces, c -> MxPyramidCellExtract.getIsosurfTopology(c, null));
	}

	@Test
	void hexahedron() {
		assertCases(cell(Shape.HEXAHEDRON), Shape.HEXAHEDRON.faces, c -> MxHexahedronCellExtract.getIsosurfTopology(c, null));
		// a flat cell has no local coordinates
		assertArrayEquals(new double[] {-1, -1, -1}, MxCellExtract.findParametricCoords(MxHexahedronCellExtract.INSTANCE, new double[24], map(.2, .3, .4)));
	}

	@Test
	void quadrangleAndPolygon() {
		Cell.Surface quad = new SurfaceMesh(1, 1, Shape.QUADRANGLE, null).getTopology().getCell(0);
		assertArrayEquals(new double[] {.2, .7}, Arrays.copyOf(MxQuadrangleCellExtract.globalToLocal(GEOM, quad, map(.2, .7, 0)), 2), 1e-9);
		assertInside(quad, (p, w) -> MxQuadrangleCellExtract.isPointInsideCell(GEOM, quad, p, w), map(.2, .7, 0), map(1.2, .5, 0));
		assertEquals(Math.sqrt(10), MxQuadrangleCellExtract.getLongestEdgeLength(GEOM, quad), 1e-12);
		// as a polygon: fanned from node 0, the point lies in the second triangle (0 2 3)
		assertInside(quad, (p, w) -> MxPolygonCellExtract.isPointInsideCell(GEOM, quad, p, w), map(.2, .7, 0), map(1.2, .5, 0));
		assertEquals(Math.sqrt(46), MxPolygonCellExtract.getArea(GEOM, quad), 1e-12);
		SbVec3d normal = MxPolygonCellExtract.getNormal(GEOM, quad);
		assertArrayEquals(new double[] {-3 / Math.sqrt(46), 1 / Math.sqrt(46), 6 / Math.sqrt(46)}, new double[] {normal.getX(), normal.getY(), normal.getZ()}, 1e-12);
	}
}
