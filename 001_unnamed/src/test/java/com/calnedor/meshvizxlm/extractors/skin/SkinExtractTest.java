/*
 * Checks the skin extractors of vertex hexahedron IJK, hexahedron IJK and unstructured volume
 * meshes on grids of unit cubes. cellsBehind checks the face and node counts and that each face's
 * normal points from a kept point to one that is not kept. The inner points it returns then serve
 * as the expected cell positions for per-cell data, while per-node data is compared with the
 * skin's own node coordinates. grid says which cubes count as kept, and the tests vary it for dead
 * cells, filters and cell ranges. Other tests cover the line skin, empty results, refused bindings
 * and callback order.
 */
package com.calnedor.meshvizxlm.extractors.skin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.testmesh.Callbacks;
import com.calnedor.meshvizxlm.testmesh.DataSets;
import com.calnedor.meshvizxlm.testmesh.HexMesh;
import com.calnedor.meshvizxlm.testmesh.Shape;
import com.calnedor.meshvizxlm.testmesh.VertexHexMesh;
import com.calnedor.meshvizxlm.testmesh.VolumeMesh;

import java.util.List;
import java.util.function.Predicate;
import org.junit.jupiter.api.Test;

class SkinExtractTest {
	static final DataSets.F<Double> F = (x, y, z) -> x + 10 * y + 100 * z;
	/**
	 * The identity, so a vector value equals the point it was taken at.
	 */
	static final DataSets.F<double[]> V = (x, y, z) -> new double[] {x, y, z};

	/** Checks the counts and that each face turns outward, from a kept point half a unit in to one not kept half a unit out; returns the points in (the cell centers on unit cubes). */
	static double[][] cellsBehind(MeXSurfaceMeshUnstructured<?, ?, ?> skin, int faces, int nodes, Predicate<double[]> kept) {
		var topology = skin.getTopology();
		MiGeometryI geometry = skin.getGeometry();
		assertEquals(faces, topology.getNumCells());
		assertEquals(nodes, skin.getGeometry().getSize());
		// The skin's node ids form one range exactly as wide as its geometry.
		assertEquals(nodes, topology.getEndNodeId() - topology.getBeginNodeId());
		double[][] behind = new double[faces][];
		for (int f = 0; f < faces; f++) {
			var cell = topology.getCell(f);
			int n = cell.getNumNodes();
			double[] c = new double[3];
			double[] normal = new double[3];
			// Sums each node's coordinates divided by n to get the face center, and uses Newell's
			// edge terms to build a normal whose direction follows the node order by the
			// right-hand rule. Example: (0,0,0), (1,0,0), (1,1,0), (0,1,0) in that order give
			// (0,0,1), since only the edge from (1,1,0) to (0,1,0) adds (1 - 0) * (1 + 1) / 2 = 1.
			// In is then (0.5, 0.5, -0.5) and out is (0.5, 0.5, 0.5).
			for (int m = 0; m < n; m++) {
				double[] p = geometry.getCoord(cell.getNodeIndex(m));
				double[] q = geometry.getCoord(cell.getNodeIndex((m + 1) % n));
				for (int d = 0; d < 3; d++) {
					c[d] += p[d] / n;
					normal[d] += (p[(d + 1) % 3] - q[(d + 1) % 3]) * (p[(d + 2) % 3] + q[(d + 2) % 3]) / 2;
				}
			}
			double length = Math.sqrt(normal[0] * normal[0] + normal[1] * normal[1] + normal[2] * normal[2]);
			double[] in = new double[3];
			double[] out = new double[3];
			for (int d = 0; d < 3; d++) {
				// Half a unit along the unit normal from a unit square face is the center of the
				// cube behind it, and out is the center of the cube in front.
				in[d] = c[d] - normal[d] / length / 2;
				out[d] = c[d] + normal[d] / length / 2;
			}
			assertTrue(kept.test(in) && !kept.test(out), "face " + f);
			behind[f] = in;
		}
		return behind;
	}

	/** Kept cells of an nx by ny by nz grid: inside it, and not at the rejected point. */
	static Predicate<double[]> grid(int nx, int ny, int nz, double[] rejected) {
		// The strict bounds keep points on the grid boundary out. A point is also rejected when
		// its floors equal the rejected cell, so for the center of 3 by 3 by 3 any point in cube
		// (1, 1, 1) fails.
		return p -> p[0] > 0 && p[1] > 0 && p[2] > 0 && p[0] < nx && p[1] < ny && p[2] < nz
				&& (rejected == null || Math.floor(p[0]) != rejected[0] || Math.floor(p[1]) != rejected[1] || Math.floor(p[2]) != rejected[2]);
	}

	static void assertCellValues(double[][] behind, MeXScalardSetI scalars, MeXVec3dSetI vectors) {
		// Per-cell sets follow the order of the skin faces: entry f must be F at the center behind
		// face f.
		assertEquals(behind.length, scalars.getSize());
		assertEquals(DataBinding.PER_CELL, scalars.getBinding());
		for (int f = 0; f < behind.length; f++) {
			assertEquals(F.at(behind[f][0], behind[f][1], behind[f][2]), scalars.get(f), 1e-9);
			assertArrayEquals(behind[f], vectors.get(f), 1e-9);
		}
	}

	static void assertNodeValues(MeXSurfaceMeshUnstructured<?, ?, ?> skin, MeXScalardSetI scalars, MeXVec3dSetI vectors) {
		// Per-node sets are indexed like the skin geometry, from 0 up to its size.
		long n = skin.getGeometry().getSize();
		assertEquals(n, scalars.getSize());
		for (long i = 0; i < n; i++) {
			double[] p = skin.getGeometry().getCoord(i);
			assertEquals(F.at(p[0], p[1], p[2]), scalars.get(i), 1e-9);
			assertArrayEquals(p, vectors.get(i), 1e-9);
		}
	}

	@Test
	void vertexHexahedronIjkSkinWithCellData() {
		MiSkinExtractIjk extractor = MiSkinExtractIjk.getNewInstance(new VertexHexMesh(3, 2, 1, null));
		var skin = extractor.extractSkin(null);
		// 3 by 2 by 1 cubes give 2 * (6 + 3 + 2) = 22 faces, and all 4 * 3 * 2 = 24 nodes lie on
		// the surface because the grid is one cube thick.
		double[][] behind = cellsBehind(skin, 22, 24, grid(3, 2, 1, null));
		assertCellValues(behind, extractor.extractScalarSet(new DataSets.ScalarIjk("s", DataBinding.PER_CELL, F)),
				extractor.extractVec3Set(new DataSets.Vec3Ijk("v", DataBinding.PER_CELL, V)));
	}

	@Test
	void hexahedronIjkSkinWithNodeAndCellData() {
		HexMesh mesh = new HexMesh(2, 2, 2, null);
		MiSkinExtractHexahedronIjk extractor = MiSkinExtractHexahedronIjk.getNewInstance(mesh);
		var skin = extractor.extractSkin(null);
		// 2 by 2 by 2 cubes give 24 faces and 27 nodes less the one in the middle, 26.
		double[][] behind = cellsBehind(skin, 24, 26, grid(2, 2, 2, null));
		assertNodeValues(skin, extractor.extractScalarSet(new DataSets.ScalarI("s", DataBinding.PER_NODE, mesh.getGeometry()::getCoord, F)),
				extractor.extractVec3Set(new DataSets.Vec3I("v", DataBinding.PER_NODE, mesh.getGeometry()::getCoord, V)));
		assertCellValues(behind, extractor.extractScalarSet(new DataSets.ScalarIjk("s", DataBinding.PER_CELL, F)),
				extractor.extractVec3Set(new DataSets.Vec3Ijk("v", DataBinding.PER_CELL, V)));
	}

	@Test
	void unstructuredSkinOfEachCellShape() {
		// shape (quadrangle or triangle faces), skin faces of a 2 x 1 x 1 box, nodes on the skin
		Object[][] cases = {{Shape.HEXAHEDRON, 10, 12}, {Shape.TETRAHEDRON, 20, 12}};
		for (Object[] c : cases) {
			VolumeMesh mesh = new VolumeMesh(2, 1, 1, (Shape) c[0], null);
			MiSkinExtractUnstructured extractor = MiSkinExtractUnstructured.getNewInstance(mesh);
			var skin = extractor.extractSkin(null);
			double[][] behind = cellsBehind(skin, (int) c[1], (int) c[2], grid(2, 1, 1, null));
			// Half a unit behind a triangle's center is not a cell center, so cell values are
			// checked for hexahedra only.
			if (c[0] == Shape.HEXAHEDRON) {
				assertCellValues(behind, extractor.extractScalarSet(new DataSets.ScalarI("s", DataBinding.PER_CELL, DataSets.centers(mesh), F)),
						extractor.extractVec3Set(new DataSets.Vec3I("v", DataBinding.PER_CELL, DataSets.centers(mesh), V)));
			}
			assertNodeValues(skin, extractor.extractScalarSet(new DataSets.ScalarI("s", DataBinding.PER_NODE, mesh.getGeometry()::getCoord, F)),
					extractor.extractVec3Set(new DataSets.Vec3I("v", DataBinding.PER_NODE, mesh.getGeometry()::getCoord, V)));
		}
	}

	@Test
	void unstructuredLineSkinFollowsTheEdgesWhereACellFolds() {
		MiSkinExtractUnstructured extractor = MiSkinExtractUnstructured.getNewInstance(new VolumeMesh(2, 1, 1, Shape.HEXAHEDRON, null));
		// the box edges, in unit segments: each along one axis on two sides of the box from (0, 0, 0) to (2, 1, 1)
		MeXLineMeshUnstructured<?, ?, ?> lines = extractor.extractLineSkin(null);
		var topology = lines.getTopology();
		// 8 unit segments along x (four edges of length 2) and 4 each along y and z.
		assertEquals(16, topology.getNumCells());
		for (long l = 0; l < 16; l++) {
			double[] p = lines.getGeometry().getCoord(topology.getCell(l).getNodeIndex(0));
			double[] q = lines.getGeometry().getCoord(topology.getCell(l).getNodeIndex(1));
			int along = 0;
			int onSides = 0;
			for (int d = 0; d < 3; d++) {
				along += Math.abs(p[d] - q[d]) == 1 ? 1 : 0;
				// along counts the axes with a unit step; onSides counts the other axes fixed at 0
				// or at the box maximum, which is 2 for x and 1 for y and z.
				onSides += p[d] == q[d] && (p[d] == 0 || p[d] == (d == 0 ? 2 : 1)) ? 1 : 0;
			}
			assertEquals(1, along);
			assertEquals(2, onSides);
		}
	}

	@Test
	void cellFiltersAndDeadCellsOpenTheSkin() {
		// the center cell of 3 x 3 x 3 left out: 54 outer faces and the 6 around it, 64 nodes
		Predicate<double[]> kept = grid(3, 3, 3, new double[] {1, 1, 1});
		DataSets.Ijk center = (i, j, k) -> i == 1 && j == 1 && k == 1;
		DataSets.Ijk all = (i, j, k) -> true;
		// The 8 inner nodes of the grid are corners of the removed center cell, so all 4^3 = 64
		// nodes lie on the skin.
		cellsBehind(MiSkinExtractIjk.getNewInstance(new VertexHexMesh(3, 3, 3, null)).extractSkin(DataSets.filterIjk((i, j, k) -> !center.test(i, j, k))), 60, 64, kept);
		// Here the center cell is dead rather than filtered, with the same result.
		cellsBehind(MiSkinExtractIjk.getNewInstance(new VertexHexMesh(3, 3, 3, center)).extractSkin(null), 60, 64, kept);
		cellsBehind(MiSkinExtractHexahedronIjk.getNewInstance(new HexMesh(3, 3, 3, null)).extractSkin(DataSets.filterIjk((i, j, k) -> !center.test(i, j, k))), 60, 64, kept);
		// A filter accepting every cell does not bring the dead center cell back.
		cellsBehind(MiSkinExtractHexahedronIjk.getNewInstance(new HexMesh(3, 3, 3, center)).extractSkin(DataSets.filterIjk(all)), 60, 64, kept);
		cellsBehind(MiSkinExtractUnstructured.getNewInstance(new VolumeMesh(3, 3, 3, Shape.HEXAHEDRON, null)).extractSkin(DataSets.filterI(c -> c != 13)), 60, 64, kept);
		cellsBehind(MiSkinExtractUnstructured.getNewInstance(new VolumeMesh(3, 3, 3, Shape.HEXAHEDRON, c -> c == 13)).extractSkin(null), 60, 64, kept);
	}

	@Test
	void cellRangesRestrictTheSkinUntilCleared() {
		// cells 1 and 2 along I of 3 x 3 x 3: 42 faces, 44 nodes
		Predicate<double[]> range = p -> p[0] > 1 && grid(3, 3, 3, null).test(p);
		MiSkinExtractIjk ijk = MiSkinExtractIjk.getNewInstance(new VertexHexMesh(3, 3, 3, null));
		MiSkinExtractHexahedronIjk hexahedron = MiSkinExtractHexahedronIjk.getNewInstance(new HexMesh(3, 3, 3, null));
		for (MiSkinExtractIjk extractor : List.of(ijk, hexahedron)) {
			extractor.addCellRange(1, 0, 0, 3, 3, 3);
			// A 2 by 3 by 3 block: 2 * (6 + 6 + 9) = 42 faces, and 3 * 4 * 4 = 48 nodes less 4
			// interior ones, 44.
			cellsBehind(extractor.extractSkin(null), 42, 44, range);
			extractor.clearCellRanges();
			// After clearing, the whole grid: 54 faces, and 64 nodes less the 8 inner ones, 56.
			cellsBehind(extractor.extractSkin(null), 54, 56, grid(3, 3, 3, null));
		}
		// cells 1 and 2 of a row of 3 cubes
		MiSkinExtractUnstructured unstructured = MiSkinExtractUnstructured.getNewInstance(new VolumeMesh(3, 1, 1, Shape.HEXAHEDRON, null));
		unstructured.addCellRange(1, 3);
		// Two cubes in a row give 10 faces and 12 nodes; all three give 14 and 16.
		cellsBehind(unstructured.extractSkin(null), 10, 12, p -> p[0] > 1 && grid(3, 1, 1, null).test(p));
		unstructured.clearCellRanges();
		cellsBehind(unstructured.extractSkin(null), 14, 16, grid(3, 1, 1, null));
	}

	@Test
	void allCellsFilteredOutGiveAnEmptySkinAndEmptyData() {
		MiSkinExtractIjk ijk = MiSkinExtractIjk.getNewInstance(new VertexHexMesh(2, 2, 2, null));
		// With zero faces the predicate is never called.
		cellsBehind(ijk.extractSkin(DataSets.filterIjk((i, j, k) -> false)), 0, 0, p -> false);
		// Per-cell data after an empty skin is an empty set, not an error.
		assertEquals(0, ijk.extractScalarSet(new DataSets.ScalarIjk("s", DataBinding.PER_CELL, F)).getSize());
	}

	@Test
	void dataOfAnUnsupportedBindingIsRefused() {
		MiSkinExtractIjk ijk = MiSkinExtractIjk.getNewInstance(new VertexHexMesh(1, 1, 1, null));
		// The skin is extracted first, so each refusal comes after an extraction.
		ijk.extractSkin(null);
		// The IJK extractor refuses per-node data given as an IJK set.
		assertThrows(UnsupportedOperationException.class, () -> ijk.extractScalarSet(new DataSets.ScalarIjk("s", DataBinding.PER_NODE, F)));
		assertThrows(UnsupportedOperationException.class, () -> ijk.extractVec3Set(new DataSets.Vec3Ijk("v", DataBinding.PER_NODE, V)));
		HexMesh mesh = new HexMesh(1, 1, 1, null);
		MiSkinExtractHexahedronIjk hexahedron = MiSkinExtractHexahedronIjk.getNewInstance(mesh);
		hexahedron.extractSkin(null);
		assertThrows(UnsupportedOperationException.class, () -> hexahedron.extractScalarSet(new DataSets.ScalarI("s", DataBinding.PER_CELL, p -> new double[3], F)));
		assertThrows(UnsupportedOperationException.class, () -> hexahedron.extractVec3Set(new DataSets.Vec3I("v", DataBinding.PER_CELL, p -> new double[3], V)));
	}

	@Test
	void callbackBracketsEachExtractionThatRuns() {
		MiSkinExtractIjk ijk = MiSkinExtractIjk.getNewInstance(new VertexHexMesh(1, 1, 1, null));
		MiSkinExtractHexahedronIjk hexahedron = MiSkinExtractHexahedronIjk.getNewInstance(new HexMesh(1, 1, 1, null));
		for (MiSkinExtractIjk extractor : List.of(ijk, hexahedron)) {
			// Three calls give two pairs: the repeated skin extraction adds none, and the scalar
			// set adds its own.
			assertEquals(List.of("begin 110", "end 110", "begin 001", "end 001"), Callbacks.of(extractor, () -> extractor.extractSkin(null),
					() -> extractor.extractSkin(null), () -> extractor.extractScalarSet(new DataSets.ScalarIjk("s", DataBinding.PER_CELL, F))));
		}
		// the unstructured skin reports its extraction only, not that of its data
		VolumeMesh mesh = new VolumeMesh(1, 1, 1, Shape.HEXAHEDRON, null);
		MiSkinExtractUnstructured unstructured = MiSkinExtractUnstructured.getNewInstance(mesh);
		assertEquals(List.of("begin 110", "end 110"), Callbacks.of(unstructured, () -> unstructured.extractSkin(null), () -> unstructured.extractSkin(null),
				() -> unstructured.extractScalarSet(new DataSets.ScalarI("s", DataBinding.PER_CELL, DataSets.centers(mesh), F))));
	}
}
