/*
 * Tests the two IJK slab extractors by turning each extracted surface into a set of face keys and
 * comparing it with the faces a box of unit cells should show. faces builds the keys from a mesh,
 * box builds the expected keys, and assertCells checks each face's winding and its per-cell value
 * against F at the center of the cell that holds it. The tests cover thickness, filters, dead
 * cells, cell ranges, callback flags and empty results. One extractor is reused across calls, so a
 * range set by addCellRange stays in force until clearCellRanges.
 */
package com.calnedor.meshvizxlm.extractors.slab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnedor.meshvizxlm.mesh.Dimension;
import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.data.MeEmptyDataSetException;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.testmesh.Callbacks;
import com.calnedor.meshvizxlm.testmesh.DataSets;
import com.calnedor.meshvizxlm.testmesh.HexMesh;
import com.calnedor.meshvizxlm.testmesh.VertexHexMesh;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

class SlabExtractTest {
	/**
	 * F gives each cell its own value at its center, which assertCells relies on to tell cells
	 * apart; e.g. the cell centered at (1.5, 0.5, 0.5) gets 1.5 + 5 + 50 = 56.5.
	 */
	static final DataSets.F<Double> F = (x, y, z) -> x + 10 * y + 100 * z;
	static final MiScalardSetIjk CELL_DATA = new DataSets.ScalarIjk("s", DataBinding.PER_CELL, F);

	/** The faces, each as its sorted corner coordinates; a face given twice fails. */
	static Set<String> faces(MiMeshUnstructuredI<?, ?, ?> mesh) {
		// A TreeSet keeps the keys sorted, so two sets compare equal whatever order the faces come
		// out in.
		Set<String> set = new TreeSet<>();
		for (long c = 0; c < mesh.getTopology().getNumCells(); c++) {
			MiCell cell = mesh.getTopology().getCell(c);
			double[][] p = new double[cell.getNumNodes()][];
			for (int n = 0; n < p.length; n++) {
				p[n] = mesh.getGeometry().getCoord(cell.getNodeIndex(n));
			}
			assertTrue(set.add(face(p)));
		}
		return set;
	}

	/**
	 * Each corner becomes a string such as "[1.0, 0.0, 0.0]" and the strings are sorted, so the
	 * key ignores node order and winding; winding is checked in assertCells instead.
	 */
	static String face(double[]... corners) {
		return Arrays.stream(corners).map(Arrays::toString).sorted().toList().toString();
	}

	/** The unit faces on the sides of each box of cells from (b0,b1,b2) to (b3,b4,b5); a flat box gives its faces once. */
	static Set<String> box(int... b) {
		Set<String> set = new TreeSet<>();
		// b holds one or more boxes, six values each, so several separate boxes can be joined into
		// one expected set.
		for (int o = 0; o < b.length; o += 6) {
			for (int a = 0; a < 3; a++) {
				// u and v are the two axes other than a, taken cyclically; they span the faces
				// normal to a.
				int u = (a + 1) % 3, v = (a + 2) % 3;
				// Side 0 puts faces on the low bound b[o + a] and side 1 on the high bound b[o + a
				// + 3]; when the two are equal, both sides give the same keys and the set keeps
				// one copy.
				for (int side = 0; side < 2; side++) {
					for (int s = b[o + u]; s < b[o + u + 3]; s++) {
						for (int t = b[o + v]; t < b[o + v + 3]; t++) {
							double[][] p = new double[4][3];
							// Corners n = 0..3 land at (s, t), (s + 1, t), (s, t + 1), (s + 1, t +
							// 1) in the u, v plane; e.g. box(1, 0, 0, 2, 2, 2) yields 4 faces on
							// each of x = 1 and x = 2 and 2 on each of y = 0, y = 2, z = 0 and z =
							// 2, 16 in all.
							for (int n = 0; n < 4; n++) {
								p[n][a] = b[o + a + 3 * side];
								p[n][u] = s + n % 2;
								p[n][v] = t + n / 2;
							}
							set.add(face(p));
						}
					}
				}
			}
		}
		return set;
	}

	/**
	 * Each face turns counterclockwise seen from outside its cell, the cell of the box b (as in box)
	 * that holds it, and carries F at the center of that cell.
	 */
	static void assertCells(MiMeshUnstructuredI<?, ?, ?> mesh, MeXScalardSetI data, int... b) {
		// One value per face is expected, indexed like the faces.
		assertEquals(mesh.getTopology().getNumCells(), data.getSize());
		for (long c = 0; c < data.getSize(); c++) {
			MiCell cell = mesh.getTopology().getCell(c);
			// Only the first three corners are read; they are enough to get the face normal.
			double[][] p = new double[3][];
			for (int n = 0; n < 3; n++) {
				p[n] = mesh.getGeometry().getCoord(cell.getNodeIndex(n));
			}
			double[] center = cell.getCenter(mesh.getGeometry());
			double[] out = new double[3];
			double[] m = new double[3];
			for (int a = 0; a < 3; a++) {
				// m clamps the face center into the range of the box's cell centers, which gives
				// the center of the cell behind the face: a face at x = 1 of the box x 1..2 is
				// clamped to 1.5, and a face at z = 1 in the box z 1..2 also goes to 1.5, the cell
				// above it.
				m[a] = Math.max(b[a] + .5, Math.min(center[a], b[a + 3] - .5));
				int u = (a + 1) % 3, v = (a + 2) % 3;
				// out is the cross product (p1 − p0) × (p2 − p0), written with the cyclic axes u
				// and v.
				out[a] = (p[1][u] - p[0][u]) * (p[2][v] - p[0][v]) - (p[1][v] - p[0][v]) * (p[2][u] - p[0][u]);
			}
			// The normal must point from the cell center m toward the face center, i.e. outward;
			// this holds when the corners turn counterclockwise seen from outside.
			assertTrue(out[0] * (center[0] - m[0]) + out[1] * (center[1] - m[1]) + out[2] * (center[2] - m[2]) > 0);
			// E.g. the face at x = 1 with center (1, 0.5, 0.5) expects F(1.5, 0.5, 0.5) = 56.5.
			assertEquals(F.at(m[0], m[1], m[2]), data.get(c), 1e-12);
		}
	}

	@Test
	void vertexHexahedronIjk() {
		MiSlabExtractIjk extractor = MiSlabExtractIjk.getNewInstance(new VertexHexMesh(3, 2, 2, null));
		MeXSurfaceMeshUnstructured<?, ?, ?> slab = extractor.extractSlab(1, 1, Dimension.I, null);
		assertEquals(box(1, 0, 0, 2, 2, 2), faces(slab));
		assertCells(slab, extractor.extractScalarSet(CELL_DATA), 1, 0, 0, 2, 2, 2);
	}

	@Test
	void hexahedronIjk() {
		HexMesh mesh = new HexMesh(3, 2, 2, null);
		MiSlabExtractHexahedronIjk extractor = MiSlabExtractHexahedronIjk.getNewInstance(mesh);
		MeXSurfaceMeshUnstructured<?, ?, ?> slab = extractor.extractSlab(1, 1, Dimension.I, null);
		assertEquals(box(1, 0, 0, 2, 2, 2), faces(slab));
		assertCells(slab, extractor.extractScalarSet(CELL_DATA), 1, 0, 0, 2, 2, 2);
		// Per-node data is read through the source mesh coordinates, and each slab node up to
		// getEndNodeId must carry F at its own position.
		MeXScalardSetI nodeData = extractor.extractScalarSet(new DataSets.ScalarI("n", DataBinding.PER_NODE, mesh.getGeometry()::getCoord, F));
		assertEquals(slab.getTopology().getEndNodeId(), nodeData.getSize());
		for (long n = 0; n < nodeData.getSize(); n++) {
			double[] p = slab.getGeometry().getCoord(n);
			assertEquals(F.at(p[0], p[1], p[2]), nodeData.get(n), 1e-12);
		}
	}

	/** Both kinds: the slab of the whole mesh, thickness 0 (the faces of one plane), filters, dead cells and ranges. */
	@Test
	void thicknessFiltersDeadCellsAndRanges() {
		// Each kind builds an extractor from a dead-cell predicate, with null meaning none, so the
		// same checks run on both mesh kinds.
		List<Function<DataSets.Ijk, MiSlabExtractIjk>> kinds = List.of(
				dead -> MiSlabExtractIjk.getNewInstance(new VertexHexMesh(3, 2, 2, dead)),
				dead -> MiSlabExtractHexahedronIjk.getNewInstance(new HexMesh(3, 2, 2, dead)));
		for (Function<DataSets.Ijk, MiSlabExtractIjk> kind : kinds) {
			MiSlabExtractIjk extractor = kind.apply(null);
			// Thickness 2 along J covers both J layers, so the slab is the whole outer surface of
			// the 3 by 2 by 2 mesh.
			assertEquals(box(0, 0, 0, 3, 2, 2), faces(extractor.extractSlab(0, 2, Dimension.J, null)));
			// Thickness 0 gives the single plane z = 1; each face must point down, away from the
			// cell k = 1 above it, and carry that cell's value.
			MeXSurfaceMeshUnstructured<?, ?, ?> plane = extractor.extractSlab(1, 0, Dimension.K, null);
			assertEquals(box(0, 0, 1, 3, 2, 1), faces(plane));
			assertCells(plane, extractor.extractScalarSet(CELL_DATA), 0, 0, 1, 3, 2, 2);
			// With two K layers, a plane at index 2 gives no faces.
			assertEquals(0, extractor.extractSlab(2, 0, Dimension.K, null).getTopology().getNumCells());

			// Removing the column i = 1 leaves two separate boxes, i = 0 and i = 2, each with side
			// faces toward the gap.
			Set<String> apart = box(0, 0, 0, 1, 2, 1, 2, 0, 0, 3, 2, 1);
			// The filter accepts cells with i != 1, while on the next line the dead predicate
			// marks i == 1; both must give the same faces.
			assertEquals(apart, faces(extractor.extractSlab(0, 1, Dimension.K, DataSets.filterIjk((i, j, k) -> i != 1))));
			assertEquals(apart, faces(kind.apply((i, j, k) -> i == 1).extractSlab(0, 1, Dimension.K, null)));
			// Range bounds are half-open like box's: i 1..3 and j 1..2 keep cells i = 1, 2 and j =
			// 1 for the next two extractions.
			extractor.addCellRange(1, 1, 0, 3, 2, 2);
			assertEquals(box(1, 1, 0, 3, 2, 1), faces(extractor.extractSlab(0, 1, Dimension.K, null)));
			// Thickness 0 at index 0 then gives only the 2 faces at z = 0 inside the range.
			assertEquals(box(1, 1, 0, 3, 2, 0), faces(extractor.extractSlab(0, 0, Dimension.K, null)));
			extractor.clearCellRanges();
			assertEquals(box(0, 0, 0, 3, 2, 1), faces(extractor.extractSlab(0, 1, Dimension.K, null)));
		}
	}

	@Test
	void callbackBracketsEachNewExtraction() {
		MiSlabExtractIjk vertexHex = MiSlabExtractIjk.getNewInstance(new VertexHexMesh(2, 1, 1, null));
		// Flags read geometry, topology, data: repeating an identical extractSlab or
		// extractScalarSet raises nothing, and moving the slab to index 1 reports only a topology
		// change for the vertex-hex kind.
		assertEquals(List.of("begin 110", "end 110", "begin 001", "end 001", "begin 010", "end 010"),
				Callbacks.of(vertexHex, () -> vertexHex.extractSlab(0, 1, Dimension.I, null), () -> vertexHex.extractSlab(0, 1, Dimension.I, null),
						() -> vertexHex.extractScalarSet(CELL_DATA), () -> vertexHex.extractScalarSet(CELL_DATA),
						() -> vertexHex.extractSlab(1, 1, Dimension.I, null)));
		MiSlabExtractHexahedronIjk hex = MiSlabExtractHexahedronIjk.getNewInstance(new HexMesh(2, 1, 1, null));
		// For the hexahedron kind, moving to index 1 reports both geometry and topology changes.
		assertEquals(List.of("begin 110", "end 110", "begin 001", "end 001", "begin 110", "end 110"),
				Callbacks.of(hex, () -> hex.extractSlab(0, 1, Dimension.I, null), () -> hex.extractSlab(0, 1, Dimension.I, null),
						() -> hex.extractScalarSet(CELL_DATA), () -> hex.extractScalarSet(CELL_DATA), () -> hex.extractSlab(1, 1, Dimension.I, null)));
	}

	@Test
	void emptySlabAndUnsupportedBindings() {
		MiSlabExtractIjk vertexHex = MiSlabExtractIjk.getNewInstance(new VertexHexMesh(2, 1, 1, null));
		// A filter that rejects every cell gives an empty slab, not an error.
		assertEquals(0, vertexHex.extractSlab(0, 1, Dimension.I, DataSets.filterIjk((i, j, k) -> false)).getTopology().getNumCells());
		MeXScalardSetI empty = vertexHex.extractScalarSet(CELL_DATA);
		assertEquals(0, empty.getSize());
		// A scalar set on the empty slab has size 0, and getMax throws rather than returning a
		// value.
		assertThrows(MeEmptyDataSetException.class, empty::getMax);
		// The vertex-hex kind rejects per-node data.
		assertThrows(UnsupportedOperationException.class, () -> vertexHex.extractScalarSet(new DataSets.ScalarIjk("n", DataBinding.PER_NODE, F)));

		HexMesh mesh = new HexMesh(2, 1, 1, null);
		MiSlabExtractHexahedronIjk hex = MiSlabExtractHexahedronIjk.getNewInstance(mesh);
		assertEquals(0, hex.extractSlab(0, 1, Dimension.I, DataSets.filterIjk((i, j, k) -> false)).getTopology().getNumCells());
		assertThrows(UnsupportedOperationException.class, () -> hex.extractScalarSet(new DataSets.ScalarIjk("n", DataBinding.PER_NODE, F)));
		assertThrows(UnsupportedOperationException.class,
				() -> hex.extractScalarSet(new DataSets.ScalarI("c", DataBinding.PER_CELL, mesh.getGeometry()::getCoord, F)));
	}
}
