/*
 * Tests the plane, grid-plane, sphere and cylinder slice extractors on IJK, hexahedron IJK and
 * unstructured test meshes of unit cells. check compares a slice's cell, corner and node counts
 * and tests a function that must be zero, within a tolerance, at every corner. checkLinear
 * compares node data with the linear field LIN, and liveCells counts grid cells not marked dead.
 * Later tests cover filters, dead cells, cell ranges, planes on node layers or outside the mesh,
 * and re-extraction after new or in-place-changed parameters.
 */
package com.calnedor.meshvizxlm.extractors.slice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.testmesh.DataSets;
import com.calnedor.meshvizxlm.testmesh.HexMesh;
import com.calnedor.meshvizxlm.testmesh.Shape;
import com.calnedor.meshvizxlm.testmesh.VertexHexMesh;
import com.calnedor.meshvizxlm.testmesh.VolumeMesh;

import java.util.function.ToDoubleFunction;

import org.junit.jupiter.api.Test;

class SliceExtractTest {
	/**
	 * LIN is linear, so values interpolated along straight edges match it up to rounding;
	 * checkLinear relies on this.
	 */
	static final DataSets.F<Double> LIN = (x, y, z) -> x + 2 * y + 3 * z;
	static final SbVec3d X = new SbVec3d(1, 0, 0);
	static final SbVec3d Z = new SbVec3d(0, 0, 1);
	/**
	 * C is the center of the 3 by 3 by 3 meshes used below.
	 */
	static final SbVec3d C = new SbVec3d(1.5, 1.5, 1.5);

	/** Cell count, cell corners in all, distinct nodes, and |f| within tol at every corner. */
	static void check(MeXSurfaceMeshUnstructured<?, ?, ?> s, int cells, int corners, int nodes, ToDoubleFunction<double[]> f, double tol) {
		var t = s.getTopology();
		assertEquals(cells, t.getNumCells());
		// Nodes are counted as the span of node ids, while corners count every reference; e.g. a 3
		// by 3 patch of quads has 36 corners over 16 nodes.
		assertEquals(nodes, t.getEndNodeId() - t.getBeginNodeId());
		int n = 0;
		// The loop runs over the expected cell count, which the line above has already matched to
		// the actual one.
		for (long c = 0; c < cells; c++) {
			for (int m = 0; m < t.getCell(c).getNumNodes(); m++, n++) {
				// f must vanish at each corner, e.g. p[0] − 1.5 for the plane x = 1.5; some tests
				// pass a function that is 1 in a forbidden band, so no corner may fall in that
				// band.
				assertEquals(0, f.applyAsDouble(s.getGeometry().getCoord(t.getCell(c).getNodeIndex(m))), tol);
			}
		}
		assertEquals(corners, n);
	}

	/** The data set holds the linear field at every node of the slice. */
	static void checkLinear(MeXSurfaceMeshUnstructured<?, ?, ?> s, MeXScalardSetI d) {
		for (long c = 0; c < s.getTopology().getNumCells(); c++) {
			for (int m = 0; m < s.getTopology().getCell(c).getNumNodes(); m++) {
				long id = s.getTopology().getCell(c).getNodeIndex(m);
				double[] p = s.getGeometry().getCoord(id);
				// The node id indexes the data set directly.
				assertEquals(LIN.at(p[0], p[1], p[2]), d.get(id), 1e-9);
			}
		}
	}

	static MiScalardSetI perNode(VolumeMesh m) {
		return new DataSets.ScalarI("f", DataBinding.PER_NODE, m.getGeometry()::getCoord, LIN);
	}

	static double sphere(double[] p, double r) {
		// Signed distance from C minus r: negative inside the sphere, zero on it.
		return Math.sqrt((p[0] - 1.5) * (p[0] - 1.5) + (p[1] - 1.5) * (p[1] - 1.5) + (p[2] - 1.5) * (p[2] - 1.5)) - r;
	}

	static double cylinder(double[] p, double r) {
		// Distance from the vertical line through (1.5, 1.5) minus r; z is ignored, so the axis is
		// Z.
		return Math.hypot(p[0] - 1.5, p[1] - 1.5) - r;
	}

	// 1. Plane slice

	@Test
	void planeSliceIjkCarriesCellData() {
		var e = MiPlaneSliceExtractIjk.getNewInstance(new VertexHexMesh(3, 3, 3, null));
		var s = e.extractSlice(X, 1.5, null);
		// The plane x = 1.5 cuts the 9 cells with i = 1: 9 quads with 36 corners on a 4 by 4 grid
		// of 16 nodes, all exactly on the plane.
		check(s, 9, 36, 16, p -> p[0] - 1.5, 0);
		var d = e.extractScalarSet(new DataSets.ScalarIjk("f", DataBinding.PER_CELL, LIN));
		for (long c = 0; c < 9; c++) {
			// Each quad's center is the center of the cell it cuts, e.g. (1.5, 0.5, 0.5), so the
			// per-cell data must equal LIN there.
			double[] p = s.getTopology().getCell(c).getCenter(s.getGeometry());
			assertEquals(LIN.at(p[0], p[1], p[2]), d.get(c), 1e-12);
		}
		// This kind accepts only per-cell data.
		assertThrows(UnsupportedOperationException.class, () -> e.extractScalarSet(new DataSets.ScalarIjk("n", DataBinding.PER_NODE, LIN)));
	}

	@Test
	void planeSliceHexahedronIjkInterpolatesNodeData() {
		HexMesh m = new HexMesh(3, 3, 3, null);
		var e = MiPlaneSliceExtractHexahedronIjk.getNewInstance(m);
		var s = e.extractSlice(X, 1.5, null);
		check(s, 9, 36, 16, p -> p[0] - 1.5, 0);
		checkLinear(s, e.extractScalarSet(new DataSets.ScalarI("f", DataBinding.PER_NODE, m.getGeometry()::getCoord, LIN)));
	}

	@Test
	void planeSliceUnstructuredAsSurfaceAndLines() {
		VolumeMesh m = new VolumeMesh(3, 3, 3, Shape.HEXAHEDRON, null);
		var e = MiPlaneSliceExtractUnstructured.getNewInstance(m);
		var s = e.extractSlice(X, 1.5, null);
		check(s, 9, 36, 16, p -> p[0] - 1.5, 0);
		checkLinear(s, e.extractScalarSet(perNode(m)));
		// The line slice holds the 24 distinct edges of the 3 by 3 grid (4 lines of 3 segments in
		// each direction), each a two-node cell whose second node lies on x = 1.5.
		var l = e.extractLineSlice(X, 1.5, null);
		assertEquals(24, l.getTopology().getNumCells());
		for (long c = 0; c < 24; c++) {
			assertEquals(2, l.getTopology().getCell(c).getNumNodes());
			assertEquals(1.5, l.getGeometry().getCoord(l.getTopology().getCell(c).getNodeIndex(1))[0]);
		}
	}

	// 2. Grid-plane slice

	@Test
	void gridPlaneSliceSamplesTheMeshOnAGrid() {
		VolumeMesh m = new VolumeMesh(2, 2, 2, Shape.HEXAHEDRON, null);
		var e = MiGridPlaneSliceExtractUnstructured.getNewInstance(m);
		// With normal Z at 1.25 and step 0.5, the test expects an 8 by 8 grid from −1 to 3 in x
		// and y, with node i at x = −1 + 0.5 i.
		var s = e.extractGrid(Z, 1.25, 0.5, null);
		var d = e.extractScalarSet(perNode(m));
		assertEquals(8, s.getTopology().getNumCellsI());
		assertEquals(8, s.getTopology().getNumCellsJ());
		// Only the grid cells inside the 2 by 2 mesh, i and j from 2 to 5, are live: 4 × 4 = 16.
		assertEquals(16, liveCells(s));
		for (int j = 0; j <= 8; j++) {
			for (int i = 0; i <= 8; i++) {
				double[] p = s.getGeometry().getCoord(i, j);
				assertEquals(-1 + .5 * i, p[0], 1e-12);
				assertEquals(-1 + .5 * j, p[1], 1e-12);
				assertEquals(1.25, p[2]);
				// Nodes 2 to 6 cover x and y from 0 to 2, the mesh's extent, and only they are
				// checked for data.
				if (i >= 2 && i <= 6 && j >= 2 && j <= 6) {
					assertEquals(LIN.at(p[0], p[1], p[2]), d.get(i, j), 1e-12);
				}
			}
		}
	}

	static int liveCells(MeXSurfaceMeshCurvilinear<?, ?> s) {
		int live = 0;
		for (int j = 0; j < s.getTopology().getNumCellsJ(); j++) {
			for (int i = 0; i < s.getTopology().getNumCellsI(); i++) {
				live += s.getTopology().isDead(i, j) ? 0 : 1;
			}
		}
		return live;
	}

	// 3. Sphere slice

	@Test
	void sphereSliceNodesLieOnTheSphere() {
		// The 26 cells around the middle one are all cut: the middle cell's corners lie about 0.87
		// from C, inside radius 1.2, and every other corner is at least 1.66 away. The 24 nodes
		// are where the 24 edges leaving the middle cell's corners cross the sphere.
		check(MiSphereSliceExtractIjk.getNewInstance(new VertexHexMesh(3, 3, 3, null)).extractSlice(C, 1.2, null), 26, 96, 24, p -> sphere(p, 1.2), .05);
		check(MiSphereSliceExtractHexahedronIjk.getNewInstance(new HexMesh(3, 3, 3, null)).extractSlice(C, 1.2, null), 26, 96, 24, p -> sphere(p, 1.2), .05);
		check(MiSphereSliceExtractUnstructured.getNewInstance(new VolumeMesh(3, 3, 3, Shape.HEXAHEDRON, null)).extractSlice(C, 1.2, null), 26, 96, 24, p -> sphere(p, 1.2), .05);
	}

	// 4. Cylinder slice

	@Test
	void cylinderSliceNodesLieOnTheCylinder() {
		// In each of the 3 layers the 8 columns around the middle one are cut, 24 cells in all;
		// the 4 middle corners lie 0.71 from the axis, and each has two outward edges crossing r =
		// 1.2, so 8 crossings on each of 4 node levels give 32 nodes.
		check(MiCylinderSliceExtractIjk.getNewInstance(new VertexHexMesh(3, 3, 3, null)).extractSlice(C, 1.2, Z, null), 24, 96, 32, p -> cylinder(p, 1.2), .05);
		check(MiCylinderSliceExtractHexahedronIjk.getNewInstance(new HexMesh(3, 3, 3, null)).extractSlice(C, 1.2, Z, null), 24, 96, 32, p -> cylinder(p, 1.2), .05);
		check(MiCylinderSliceExtractUnstructured.getNewInstance(new VolumeMesh(3, 3, 3, Shape.HEXAHEDRON, null)).extractSlice(C, 1.2, Z, null), 24, 96, 32, p -> cylinder(p, 1.2), .05);
	}

	// Rules the slices rest on

	@Test
	void cellFiltersAndDeadCellsDropTheirPieces() {
		var ijk = DataSets.filterIjk((i, j, k) -> k != 1);
		// Removing layer k = 1 leaves the 6 quads of layers 0 and 2; the function is 1 strictly
		// between z = 1 and z = 2, so no corner may lie inside the removed layer.
		check(MiPlaneSliceExtractIjk.getNewInstance(new VertexHexMesh(3, 3, 3, null)).extractSlice(X, 1.5, ijk), 6, 24, 16, p -> p[2] > 1 && p[2] < 2 ? 1 : 0, 0);
		check(MiPlaneSliceExtractHexahedronIjk.getNewInstance(new HexMesh(3, 3, 3, (i, j, k) -> k == 1)).extractSlice(X, 1.5, null), 6, 24, 16, p -> p[2] > 1 && p[2] < 2 ? 1 : 0, 0);
		// The test expects cell c to lie in layer c / 9 from the bottom: cells 9 to 17 are dead
		// and the filter drops 18 to 26, which leaves the 3 quads of layer 0 with corners at z ≤
		// 1.
		var e = MiPlaneSliceExtractUnstructured.getNewInstance(new VolumeMesh(3, 3, 3, Shape.HEXAHEDRON, c -> c / 9 == 1));
		check(e.extractSlice(X, 1.5, DataSets.filterI(c -> c / 9 != 2)), 3, 12, 8, p -> p[2] > 1 ? 1 : 0, 0);
		// a grid node counts only inside an accepted cell: cell 4 is the one of x, y < 1 at z = 1.25
		var g = MiGridPlaneSliceExtractUnstructured.getNewInstance(new VolumeMesh(2, 2, 2, Shape.HEXAHEDRON, null));
		// Dropping cell 4 kills the 2 by 2 grid cells over it, so 16 − 4 = 12 stay live.
		assertEquals(12, liveCells(g.extractGrid(Z, 1.25, 0.5, DataSets.filterI(c -> c != 4))));
	}

	@Test
	void cellRangesAreHalfOpenAndClear() {
		var e = MiPlaneSliceExtractIjk.getNewInstance(new VertexHexMesh(3, 3, 3, null));
		// The test expects −1 to leave i and j unbounded, while k is half-open from 0 to 1, so
		// only the 3 quads of layer 0 remain.
		e.addCellRange(-1, -1, 0, -1, -1, 1);
		check(e.extractSlice(X, 1.5, null), 3, 12, 8, p -> p[2] > 1 ? 1 : 0, 0);
		e.clearCellRanges();
		check(e.extractSlice(X, 1.5, null), 9, 36, 16, p -> p[0] - 1.5, 0);
	}

	@Test
	void planeThroughNodesGivesOneLayerOfQuads() {
		// A plane on the node layer x = 1 gives its 9 quads once, not once for each cell on either
		// side.
		check(MiPlaneSliceExtractIjk.getNewInstance(new VertexHexMesh(3, 3, 3, null)).extractSlice(X, 1, null), 9, 36, 16, p -> p[0] - 1, 0);
		check(MiPlaneSliceExtractUnstructured.getNewInstance(new VolumeMesh(3, 3, 3, Shape.HEXAHEDRON, null)).extractSlice(X, 1, null), 9, 36, 16, p -> p[0] - 1, 1e-9);
	}

	@Test
	void planeMissingTheMeshGivesNothing() {
		check(MiPlaneSliceExtractIjk.getNewInstance(new VertexHexMesh(3, 3, 3, null)).extractSlice(X, -5, null), 0, 0, 0, p -> 0, 0);
		check(MiPlaneSliceExtractHexahedronIjk.getNewInstance(new HexMesh(3, 3, 3, null)).extractSlice(X, 5, null), 0, 0, 0, p -> 0, 0);
		var e = MiPlaneSliceExtractUnstructured.getNewInstance(new VolumeMesh(3, 3, 3, Shape.HEXAHEDRON, null));
		check(e.extractSlice(X, 5, null), 0, 0, 0, p -> 0, 0);
		// When nothing is cut, the unstructured line slice returns null, while the surface slice
		// is empty.
		assertNull(e.extractLineSlice(X, 5, null));
		var g = MiGridPlaneSliceExtractUnstructured.getNewInstance(new VolumeMesh(3, 3, 3, Shape.HEXAHEDRON, null));
		assertEquals(0, liveCells(g.extractGrid(X, 5, 1, null)));
	}

	@Test
	void aNewExtractionFollowsTheNewParameters() {
		var p = MiPlaneSliceExtractIjk.getNewInstance(new VertexHexMesh(3, 3, 3, null));
		// The second call, with a new normal, radius or center, must not return the first slice.
		p.extractSlice(X, 1.5, null);
		check(p.extractSlice(new SbVec3d(0, 1, 0), .5, null), 9, 36, 16, q -> q[1] - .5, 0);
		var c = MiCylinderSliceExtractIjk.getNewInstance(new VertexHexMesh(3, 3, 3, null));
		c.extractSlice(C, 1.2, Z, null);
		check(c.extractSlice(C, .8, Z, null), 24, 96, 32, q -> cylinder(q, .8), .05);
		var s = MiSphereSliceExtractUnstructured.getNewInstance(new VolumeMesh(3, 3, 3, Shape.HEXAHEDRON, null));
		s.extractSlice(C, 1.2, null);
		check(s.extractSlice(C, 1, null), 26, 96, 24, q -> sphere(q, 1), .05);
	}

	@Test
	void aVectorChangedInPlaceGivesTheNewSlice() {
		SbVec3d n = new SbVec3d(0, 0, 1);
		var p = MiPlaneSliceExtractUnstructured.getNewInstance(new VolumeMesh(3, 3, 3, Shape.HEXAHEDRON, null));
		// The same vector object is changed between calls, so the extractor must compare its
		// values, not just the reference.
		p.extractSlice(n, 1.5, null);
		n.setValue(1, 0, 0);
		check(p.extractSlice(n, 1.5, null), 9, 36, 16, q -> q[0] - 1.5, 1e-9);
		SbVec3d axis = new SbVec3d(0, 0, 2);
		var c = MiCylinderSliceExtractUnstructured.getNewInstance(new VolumeMesh(3, 3, 3, Shape.HEXAHEDRON, null));
		c.extractSlice(C, 1.2, axis, null);
		// The axis (0, 0, 2) is left as given, not normalized in place.
		assertEquals(2, axis.getZ());
		axis.setValue(2, 0, 0);
		// The axis (2, 0, 0) lies along X, so the distance is measured in y and z.
		check(c.extractSlice(C, 1.2, axis, null), 24, 96, 32, q -> Math.hypot(q[1] - 1.5, q[2] - 1.5) - 1.2, .05);
	}

	@Test
	void firstCylinderAroundAnAxisThroughTheOrigin() {
		var e = MiCylinderSliceExtractUnstructured.getNewInstance(new VolumeMesh(3, 3, 3, Shape.HEXAHEDRON, null));
		// With the axis through the origin, the quarter circle of radius 1.5 cuts 3 columns per
		// layer, (1..2, 0..1), (1..2, 1..2) and (0..1, 1..2), giving 9 cells; 4 edge crossings on
		// each of 4 node levels give 16 nodes.
		check(e.extractSlice(new SbVec3d(0, 0, 0), 1.5, Z, null), 9, 36, 16, p -> Math.hypot(p[0], p[1]) - 1.5, .05);
	}
}
