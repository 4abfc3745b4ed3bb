/*
 * Checks the outline extractors of IJ surfaces, vertex hexahedron IJK meshes, hexahedron IJK
 * meshes and unstructured volumes by comparing each extracted line mesh with the box edges it
 * should trace. Lines are compared as sets of order-free string keys built by line, so neither
 * node order within a line nor line order in the output matters. The expected sets come from box.
 * Per-cell and per-node values extracted after an outline are checked against the same function,
 * evaluated at cell centers or at node coordinates. The remaining tests cover filters, dead cells,
 * cell ranges, callbacks and empty results.
 */
package com.calnedor.meshvizxlm.extractors.outline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.data.MeEmptyDataSetException;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.testmesh.Callbacks;
import com.calnedor.meshvizxlm.testmesh.CurvilinearSurfaceMesh;
import com.calnedor.meshvizxlm.testmesh.DataSets;
import com.calnedor.meshvizxlm.testmesh.HexMesh;
import com.calnedor.meshvizxlm.testmesh.Shape;
import com.calnedor.meshvizxlm.testmesh.VertexHexMesh;
import com.calnedor.meshvizxlm.testmesh.VolumeMesh;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class OutlineExtractTest {
	/**
	 * Linear and weighted differently per axis, so cells of these small grids get distinct values;
	 * for example, the center (0.5, 1.5, 0.5) gives 0.5 + 15 + 50 = 65.5.
	 */
	static final DataSets.F<Double> F = (x, y, z) -> x + 10 * y + 100 * z;

	/** The lines, each as its two node coordinates in sorted order; a line given twice fails. */
	static Set<String> lines(MiMeshUnstructuredI<?, ?, ?> mesh) {
		Set<String> set = new TreeSet<>();
		for (long c = 0; c < mesh.getTopology().getNumCells(); c++) {
			MiCell cell = mesh.getTopology().getCell(c);
			// set.add returns false when the key is already present, so a line extracted twice
			// fails here in either node order.
			assertTrue(set.add(line(mesh.getGeometry().getCoord(cell.getNodeIndex(0)), mesh.getGeometry().getCoord(cell.getNodeIndex(1)))));
		}
		return set;
	}

	static String line(double[] p, double[] q) {
		String a = Arrays.toString(p), b = Arrays.toString(q);
		// Puts the lexically smaller Arrays.toString form first, so both node orders give one key:
		// (1,0,0) with (0,0,0) becomes "[0.0, 0.0, 0.0][1.0, 0.0, 0.0]".
		return a.compareTo(b) < 0 ? a + b : b + a;
	}

	/** The 12 edges of each box of unit cells from (b0,b1,b2) to (b3,b4,b5), cut at each node. */
	static Set<String> box(int... b) {
		// All boxes go into one set, so an edge shared by two boxes counts once. Worked example:
		// box(0,0,0,2,2,0) gives no z segments because its z bounds are equal; for x, m = 0 and m
		// = 2 both give y = 0, so the repeats collapse and 8 segments remain around the square.
		Set<String> set = new TreeSet<>();
		// Each group of six ints is one box: three minimum coordinates followed by three maximum
		// coordinates.
		for (int o = 0; o < b.length; o += 6) {
			for (int a = 0; a < 3; a++) {
				// The four edges parallel to axis a differ in the other two coordinates; bit 0 of
				// m picks the minimum or maximum of the next axis, and bit 1 picks it for the axis
				// after that.
				for (int m = 0; m < 4; m++) {
					// Emits one unit segment per step from the box minimum to its maximum along a.
					for (int t = b[o + a]; t < b[o + a + 3]; t++) {
						double[] p = new double[3];
						p[a] = t;
						p[(a + 1) % 3] = b[o + (a + 1) % 3 + 3 * (m & 1)];
						p[(a + 2) % 3] = b[o + (a + 2) % 3 + 3 * (m >> 1)];
						double[] q = p.clone();
						q[a] = t + 1;
						set.add(line(p, q));
					}
				}
			}
		}
		return set;
	}

	/** Each line carries f at the center of its cell: the cell of the box b (as in box) that holds it. */
	static void assertCellData(MiMeshUnstructuredI<?, ?, ?> mesh, MeXScalardSetI data, DataSets.F<Double> f, int... b) {
		// One value per line cell, read in the order of the outline's cells.
		assertEquals(mesh.getTopology().getNumCells(), data.getSize());
		for (long c = 0; c < data.getSize(); c++) {
			MiCell cell = mesh.getTopology().getCell(c);
			double[] p = mesh.getGeometry().getCoord(cell.getNodeIndex(0));
			double[] q = mesh.getGeometry().getCoord(cell.getNodeIndex(1));
			double[] m = new double[3];
			for (int a = 0; a < 3; a++) {
				// Clamps the segment midpoint to half a unit inside the box, which moves a
				// box-edge segment onto the center of the one unit cell it borders. For example,
				// in box 0..2 the segment (0,0,0)-(1,0,0) has midpoint (0.5,0,0), which is clamped
				// to (0.5,0.5,0.5). Only the first box in b is read. For a flat box the lower
				// bound wins, max(0.5, -0.5), so z becomes 0.5; this is why the surface test's
				// function ignores z.
				m[a] = Math.max(b[a] + .5, Math.min((p[a] + q[a]) / 2, b[a + 3] - .5));
			}
			assertEquals(f.at(m[0], m[1], m[2]), data.get(c), 1e-12);
		}
	}

	static void assertNodeData(MiMeshUnstructuredI<?, ?, ?> mesh, MiScalardSetI data) {
		for (long c = 0; c < mesh.getTopology().getNumCells(); c++) {
			for (int n = 0; n < 2; n++) {
				// Node data is read by the outline's own node index, so the extracted set must be
				// indexed like the outline geometry; a node shared by two lines is checked once
				// for each.
				long node = mesh.getTopology().getCell(c).getNodeIndex(n);
				double[] p = mesh.getGeometry().getCoord(node);
				assertEquals(F.at(p[0], p[1], p[2]), data.get(node), 1e-12);
			}
		}
	}

	@Test
	void curvilinearSurface() {
		MiOutlineExtractIj extractor = MiOutlineExtractIj.getNewInstance(new CurvilinearSurfaceMesh(2, 2, null));
		MeXLineMeshUnstructured<?, ?, ?> outline = extractor.extractOutline(null);
		// A 2 by 2 surface outlines as the 8 unit segments around its square, with no inner edges.
		assertEquals(box(0, 0, 0, 2, 2, 0), lines(outline));
		DataSets.F<Double> f = (x, y, z) -> x + 10 * y;
		assertCellData(outline, extractor.extractScalarSet(new DataSets.ScalarIj("s", DataBinding.PER_CELL, f)), f, 0, 0, 0, 2, 2, 0);
	}

	@Test
	void vertexHexahedronIjk() {
		MiOutlineExtractIjk extractor = MiOutlineExtractIjk.getNewInstance(new VertexHexMesh(2, 2, 2, null));
		MeXLineMeshUnstructured<?, ?, ?> outline = extractor.extractOutline(null);
		// For a volume the outline is the 12 box edges cut at each node, giving 24 lines here.
		assertEquals(box(0, 0, 0, 2, 2, 2), lines(outline));
		assertCellData(outline, extractor.extractScalarSet(new DataSets.ScalarIjk("s", DataBinding.PER_CELL, F)), F, 0, 0, 0, 2, 2, 2);
	}

	@Test
	void hexahedronIjk() {
		HexMesh mesh = new HexMesh(2, 2, 2, null);
		MiOutlineExtractHexahedronIjk extractor = MiOutlineExtractHexahedronIjk.getNewInstance(mesh);
		MeXLineMeshUnstructured<?, ?, ?> outline = extractor.extractOutline(null);
		assertEquals(box(0, 0, 0, 2, 2, 2), lines(outline));
		assertCellData(outline, extractor.extractScalarSet(new DataSets.ScalarIjk("s", DataBinding.PER_CELL, F)), F, 0, 0, 0, 2, 2, 2);
		assertNodeData(outline, extractor.extractScalarSet(new DataSets.ScalarI("n", DataBinding.PER_NODE, mesh.getGeometry()::getCoord, F)));
	}

	@Test
	void unstructuredVolume() {
		VolumeMesh mesh = new VolumeMesh(2, 2, 2, Shape.HEXAHEDRON, null);
		MiOutlineExtractUnstructured extractor = MiOutlineExtractUnstructured.getNewInstance(mesh);
		MeXLineMeshUnstructured<?, ?, ?> outline = extractor.extractOutline(null);
		assertEquals(box(0, 0, 0, 2, 2, 2), lines(outline));
		// 27 is the 3 * 3 * 3 node count of the input grid, but only 20 nodes (8 corners and 12
		// edge midpoints) lie on the outline, so the node ids keep the input numbering rather than
		// being packed.
		assertEquals(27, outline.getTopology().getEndNodeId());
		// DataSets.centers supplies each cell's center, so per-cell values are F there, which is
		// the point assertCellData computes.
		assertCellData(outline, extractor.extractScalarSet(new DataSets.ScalarI("s", DataBinding.PER_CELL, DataSets.centers(mesh), F)), F, 0, 0, 0, 2, 2, 2);
		assertNodeData(outline, extractor.extractScalarSet(new DataSets.ScalarI("n", DataBinding.PER_NODE, mesh.getGeometry()::getCoord, F)));
	}

	@Test
	void filtersDeadCellsAndRangesChooseTheCells() {
		// Cells 0 and 2 of a row of three, each as its own unit cube; with cell 1 gone they share
		// no edge.
		Set<String> apart = box(0, 0, 0, 1, 1, 1, 2, 0, 0, 3, 1, 1);
		MiOutlineExtractIjk vertexHex = MiOutlineExtractIjk.getNewInstance(new VertexHexMesh(3, 1, 1, null));
		assertEquals(apart, lines(vertexHex.extractOutline(DataSets.filterIjk((i, j, k) -> i != 1))));
		// Keeps cells 1 and 2 along I, and the range persists, so the following call without a
		// filter still sees it.
		vertexHex.addCellRange(1, 0, 0, 3, 1, 1);
		assertEquals(box(1, 0, 0, 3, 1, 1), lines(vertexHex.extractOutline(null)));
		vertexHex.clearCellRanges();
		assertEquals(box(0, 0, 0, 3, 1, 1), lines(vertexHex.extractOutline(null)));
		// Here cell 1 is dead through the mesh's last constructor argument and is skipped just
		// like the filtered cell above.
		assertEquals(apart, lines(MiOutlineExtractIjk.getNewInstance(new VertexHexMesh(3, 1, 1, (i, j, k) -> i == 1)).extractOutline(null)));

		MiOutlineExtractHexahedronIjk hex = MiOutlineExtractHexahedronIjk.getNewInstance(new HexMesh(3, 1, 1, null));
		assertEquals(apart, lines(hex.extractOutline(DataSets.filterIjk((i, j, k) -> i != 1))));
		assertEquals(apart, lines(MiOutlineExtractHexahedronIjk.getNewInstance(new HexMesh(3, 1, 1, (i, j, k) -> i == 1)).extractOutline(null)));

		MiOutlineExtractUnstructured volume = MiOutlineExtractUnstructured.getNewInstance(new VolumeMesh(3, 1, 1, Shape.HEXAHEDRON, null));
		assertEquals(apart, lines(volume.extractOutline(DataSets.filterI(c -> c != 1))));
		volume.addCellRange(1, 3);
		assertEquals(box(1, 0, 0, 3, 1, 1), lines(volume.extractOutline(null)));
		volume.clearCellRanges();
		// With only cell 0 kept, the end node id is 14, which is below the 16 nodes of a 3 by 1 by
		// 1 grid, so the node range depends on the cells kept.
		assertEquals(14, volume.extractOutline(DataSets.filterI(c -> c == 0)).getTopology().getEndNodeId());
		assertEquals(apart, lines(MiOutlineExtractUnstructured.getNewInstance(new VolumeMesh(3, 1, 1, Shape.HEXAHEDRON, c -> c == 1)).extractOutline(null)));

		Set<String> flatApart = box(0, 0, 0, 1, 1, 0, 2, 0, 0, 3, 1, 0);
		MiOutlineExtractIj surface = MiOutlineExtractIj.getNewInstance(new CurvilinearSurfaceMesh(3, 1, null));
		assertEquals(flatApart, lines(surface.extractOutline(DataSets.filterIj((i, j) -> i != 1))));
		// Keeps cells 1 and 2 of the 3 by 1 surface.
		surface.addCellRange(1, 0, 3, 1);
		assertEquals(box(1, 0, 0, 3, 1, 0), lines(surface.extractOutline(null)));
		assertEquals(flatApart, lines(MiOutlineExtractIj.getNewInstance(new CurvilinearSurfaceMesh(3, 1, (i, j) -> i == 1)).extractOutline(null)));
	}

	@Test
	void callbackBracketsEachNewExtraction() {
		// Five calls give three begin-end pairs: a call repeating the previous one adds none,
		// while a new data set or a new filter adds a pair, even a filter that accepts every cell.
		List<String> expected = List.of("begin 110", "end 110", "begin 001", "end 001", "begin 010", "end 010");
		MiScalardSetIjk cellData = new DataSets.ScalarIjk("s", DataBinding.PER_CELL, F);
		// The list type compiles only because the hexahedron extractor is also a
		// MiOutlineExtractIjk, so both go through the same checks.
		for (MiOutlineExtractIjk ijk : List.of(MiOutlineExtractIjk.getNewInstance(new VertexHexMesh(2, 1, 1, null)),
				MiOutlineExtractHexahedronIjk.getNewInstance(new HexMesh(2, 1, 1, null)))) {
			assertEquals(expected, Callbacks.of(ijk, () -> ijk.extractOutline(null), () -> ijk.extractOutline(null),
					() -> ijk.extractScalarSet(cellData), () -> ijk.extractScalarSet(cellData),
					() -> ijk.extractOutline(DataSets.filterIjk((i, j, k) -> true))));
		}
		MiOutlineExtractIj surface = MiOutlineExtractIj.getNewInstance(new CurvilinearSurfaceMesh(2, 1, null));
		DataSets.ScalarIj surfaceData = new DataSets.ScalarIj("s", DataBinding.PER_CELL, F);
		assertEquals(expected, Callbacks.of(surface, () -> surface.extractOutline(null), () -> surface.extractOutline(null),
				() -> surface.extractScalarSet(surfaceData), () -> surface.extractScalarSet(surfaceData),
				() -> surface.extractOutline(DataSets.filterIj((i, j) -> true))));
		MiOutlineExtractUnstructured volume = MiOutlineExtractUnstructured.getNewInstance(new VolumeMesh(2, 1, 1, Shape.HEXAHEDRON, null));
		// No scalar set is extracted here, and the outline with an accept-all filter again counts
		// as a new extraction.
		assertEquals(List.of("begin 110", "end 110", "begin 110", "end 110"), Callbacks.of(volume, () -> volume.extractOutline(null),
				() -> volume.extractOutline(null), () -> volume.extractOutline(DataSets.filterI(c -> true))));
	}

	@Test
	void emptyOutlineAndUnsupportedBindings() {
		MiOutlineExtractIjk vertexHex = MiOutlineExtractIjk.getNewInstance(new VertexHexMesh(2, 1, 1, null));
		// A filter rejecting every cell leaves an outline with no lines.
		assertEquals(0, vertexHex.extractOutline(DataSets.filterIjk((i, j, k) -> false)).getTopology().getNumCells());
		MeXScalardSetI empty = vertexHex.extractScalarSet(new DataSets.ScalarIjk("s", DataBinding.PER_CELL, F));
		assertEquals(0, empty.getSize());
		// The per-cell set extracted after an empty outline is empty, and asking it for its
		// minimum throws rather than returning a value.
		assertThrows(MeEmptyDataSetException.class, empty::getMin);
		// IJK extractors refuse per-node data given as an IJK set.
		assertThrows(UnsupportedOperationException.class, () -> vertexHex.extractScalarSet(new DataSets.ScalarIjk("n", DataBinding.PER_NODE, F)));

		MiOutlineExtractHexahedronIjk hex = MiOutlineExtractHexahedronIjk.getNewInstance(new HexMesh(2, 1, 1, null));
		assertEquals(0, hex.extractOutline(DataSets.filterIjk((i, j, k) -> false)).getTopology().getNumCells());
		assertThrows(UnsupportedOperationException.class, () -> hex.extractScalarSet(new DataSets.ScalarIjk("n", DataBinding.PER_NODE, F)));

		MiOutlineExtractUnstructured volume = MiOutlineExtractUnstructured.getNewInstance(new VolumeMesh(2, 1, 1, Shape.HEXAHEDRON, null));
		assertEquals(0, volume.extractOutline(DataSets.filterI(c -> false)).getTopology().getNumCells());

		MiOutlineExtractIj surface = MiOutlineExtractIj.getNewInstance(new CurvilinearSurfaceMesh(2, 1, null));
		assertEquals(0, surface.extractOutline(DataSets.filterIj((i, j) -> false)).getTopology().getNumCells());
		assertThrows(UnsupportedOperationException.class, () -> surface.extractScalarSet(new DataSets.ScalarIj("n", DataBinding.PER_NODE, F)));
	}
}
