/*
 * Checks isosurface extraction on vertex-hexahedron IJK grids, hexahedron IJK grids and
 * unstructured meshes, including a mixed row of four cell shapes. Most cuts use a field equal to
 * one coordinate, so the surface is a flat plane. assertPlane checks that plane by cell count,
 * node positions and total area vector, whose sign shows that the cells face the lower values.
 * Data sets extracted afterwards are compared with an affine field at each surface node, or at the
 * center of each surface cell's input cell. Further tests cover the line form of the surface,
 * isovalues on nodes or out of range, ranges, filters and dead cells.
 */
package com.calnedor.meshvizxlm.extractors.isosurf;

import static com.calnedor.meshvizxlm.mesh.data.DataBinding.PER_CELL;
import static com.calnedor.meshvizxlm.mesh.data.DataBinding.PER_NODE;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.testmesh.Cell;
import com.calnedor.meshvizxlm.testmesh.DataSets;
import com.calnedor.meshvizxlm.testmesh.GridGeometry;
import com.calnedor.meshvizxlm.testmesh.HexMesh;
import com.calnedor.meshvizxlm.testmesh.Shape;
import com.calnedor.meshvizxlm.testmesh.VertexHexMesh;
import com.calnedor.meshvizxlm.testmesh.VolumeMesh;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.LongFunction;

import org.junit.jupiter.api.Test;

class IsosurfExtractTest {
	/**
	 * Equal to x, so isovalue a cuts the plane x = a.
	 */
	static final DataSets.F<Double> X = (x, y, z) -> x;
	/**
	 * Affine, so values interpolated along a cut edge equal the field at the cut point, and
	 * per-node sets can be checked exactly.
	 */
	static final DataSets.F<Double> LINEAR = (x, y, z) -> 1 + 2 * x - 3 * y + 4 * z;

	/** Center of cell id of an I-fastest grid of 3 by 2 unit cells. */
	static final LongFunction<double[]> CENTERS = id -> new double[] {id % 3 + .5, id / 3 % 2 + .5, id / 6 + .5};

	/**
	 * The surface has the given number of cells, all its nodes lie on the plane where coordinate axis is at, and its
	 * cells, turning towards the lower values, cover the given area.
	 */
	static void assertPlane(MeXSurfaceMeshUnstructured<?, ?, ?> surface, int cells, int axis, double at, double area) {
		assertEquals(cells, surface.getTopology().getNumCells());
		double[] sum = new double[3];
		for (long c = 0; c < cells; c++) {
			MiCell cell = surface.getTopology().getCell(c);
			for (int k = 0; k < cell.getNumNodes(); k++) {
				double[] p = surface.getGeometry().getCoord(cell.getNodeIndex(k));
				double[] q = surface.getGeometry().getCoord(cell.getNodeIndex((k + 1) % cell.getNumNodes()));
				assertEquals(at, p[axis], 1e-12);
				for (int d = 0; d < 3; d++) {
					// Shoelace cross products, summed over every edge of every cell, give the
					// total area vector.
					sum[d] += (p[(d + 1) % 3] * q[(d + 2) % 3] - p[(d + 2) % 3] * q[(d + 1) % 3]) / 2;
				}
			}
		}
		double[] expected = new double[3];
		// Only the axis component is nonzero, and it is negative because the cells turn toward
		// lower values. A 3 by 2 by 2 grid cut at x = 1.5 has cross-section 2 * 2 = 4, so the
		// expected vector is (-4, 0, 0).
		expected[axis] = -area;
		assertArrayEquals(expected, sum, 1e-9);
	}

	/** Per-node data holds LINEAR at each node of the surface. */
	static void assertPerNode(MeXSurfaceMeshUnstructured<?, ?, ?> surface, MeXScalardSetI data) {
		assertEquals(surface.getGeometry().getSize(), data.getSize());
		for (long n = 0; n < data.getSize(); n++) {
			// Surface node ids are read as 0 up to the size of the set.
			double[] p = surface.getGeometry().getCoord(n);
			assertEquals(LINEAR.at(p[0], p[1], p[2]), data.get(n), 1e-12);
		}
	}

	/** Per-cell data holds LINEAR at the center of the input cell of each surface cell. */
	static void assertPerCell(MeXSurfaceMeshUnstructured<?, ?, ?> surface, MeXScalardSetI data, LongFunction<double[]> center) {
		assertEquals(surface.getTopology().getNumCells(), data.getSize());
		for (long c = 0; c < data.getSize(); c++) {
			// Surface cell c maps back to its input cell, whose center gives the expected value.
			double[] o = center.apply(surface.getTopology().getInputCellIdI(c));
			assertEquals(LINEAR.at(o[0], o[1], o[2]), data.get(c), 1e-12);
		}
	}

	@Test
	void ijk() {
		// per-cell values x = i + .5, averaged to the nodes, are x again inside the grid
		MiIsosurfExtractIjk extract = MiIsosurfExtractIjk.getNewInstance(new VertexHexMesh(3, 2, 2, null));
		MeXSurfaceMeshUnstructured<?, ?, ?> surface = extract.extractIsovalue(1.5, new DataSets.ScalarIjk("x", PER_CELL, X), null);
		// The plane x = 1.5 crosses the four cells with i = 1, one surface cell each, on a 3 by 3
		// lattice of 9 nodes.
		assertPlane(surface, 4, 0, 1.5, 4);
		assertEquals(9, surface.getGeometry().getSize());
		assertPerCell(surface, extract.extractScalarSet(new DataSets.ScalarIjk("c", PER_CELL, LINEAR)), CENTERS);
		// Surface cell 3 comes from input cell (1, 1, 1), id 10, whose center the identity vector
		// field returns.
		assertArrayEquals(new double[] {1.5, 1.5, 1.5}, extract.extractVec3Set(new DataSets.Vec3Ijk("v", PER_CELL, (x, y, z) -> new double[] {x, y, z})).get(3));
	}

	@Test
	void hexahedronIjk() {
		HexMesh mesh = new HexMesh(3, 2, 2, null);
		MiIsosurfExtractHexahedronIjk extract = MiIsosurfExtractHexahedronIjk.getNewInstance(mesh);
		assertPlane(extract.extractIsovalue(1.5, new DataSets.ScalarIjk("x", PER_CELL, X), null), 4, 0, 1.5, 4);
		// getExtract returns the surface of the last extraction, which the per-cell data is
		// checked against.
		assertPerCell(extract.getExtract(), extract.extractScalarSet(new DataSets.ScalarIjk("c", PER_CELL, LINEAR)), CENTERS);
		// The same plane with the scalar given per node.
		MeXSurfaceMeshUnstructured<?, ?, ?> surface = extract.extractIsovalue(1.5, new DataSets.ScalarI("x", PER_NODE, mesh.getGeometry()::getCoord, X), null);
		assertPlane(surface, 4, 0, 1.5, 4);
		assertPerNode(surface, extract.extractScalarSet(new DataSets.ScalarI("n", PER_NODE, mesh.getGeometry()::getCoord, LINEAR)));
		// The per-node identity vector at surface node 5 equals that node's coordinates.
		assertArrayEquals(surface.getGeometry().getCoord(5), extract.extractVec3Set(new DataSets.Vec3I("v", PER_NODE, mesh.getGeometry()::getCoord, (x, y, z) -> new double[] {x, y, z})).get(5));
	}

	/**
	 * A plain explicit volume topology over a given list of cells, with no dead cells.
	 */
	static class Row extends Cell.Topology<Cell.Volume> implements MiVolumeTopologyExplicitI<Cell.Volume> {
		Row(List<Cell.Volume> cells) {
			super(cells, null);
		}
	}

	/** A row of four unit cubes along x: a hexahedron, two wedges, six tetrahedra, six pyramids. */
	static MiVolumeMeshUnstructured<Cell.Volume, Row, GridGeometry> mixed() {
		Shape[] shapes = {Shape.HEXAHEDRON, Shape.WEDGE, Shape.TETRAHEDRON, Shape.PYRAMID};
		List<Cell.Volume> cells = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			VolumeMesh.Topology row = new VolumeMesh(4, 1, 1, shapes[i], null).getTopology();
			// The loop takes ids i * pieces up to (i + 1) * pieces as cube i's cells; pieces is 1,
			// 2, 6 and 6 for the four shapes.
			long pieces = row.getNumCells() / 4;
			for (long c = i * pieces; c < (i + 1) * pieces; c++) {
				cells.add(row.getCell(c));
			}
		}
		Row topology = new Row(cells);
		// The cells keep the node ids of their rows, read against one 4 by 1 by 1 grid geometry.
		GridGeometry geometry = new GridGeometry(4, 1, 1);
		return new MiVolumeMeshUnstructured<>() {
			public Row getTopology() {
				return topology;
			}

			public GridGeometry getGeometry() {
				return geometry;
			}
		};
	}

	@Test
	void unstructured() {
		// z = .25 cuts the hexahedron, both wedges, all six tetrahedra and five pyramids (not the top one)
		var mesh = mixed();
		MiIsosurfExtractUnstructured extract = MiIsosurfExtractUnstructured.getNewInstance(mesh);
		DataSets.ScalarI z = new DataSets.ScalarI("z", PER_NODE, mesh.getGeometry()::getCoord, (x, y, h) -> h);
		MeXSurfaceMeshUnstructured<?, ?, ?> surface = extract.extractIsovalue(.25, z, null);
		// 1 + 2 + 6 + 5 = 14 cells across four unit squares of cross-section, area 4, on z = .25.
		assertPlane(surface, 14, 2, .25, 4);
		assertPerNode(surface, extract.extractScalarSet(new DataSets.ScalarI("n", PER_NODE, mesh.getGeometry()::getCoord, LINEAR)));
		assertPerCell(surface, extract.extractScalarSet(new DataSets.ScalarI("c", PER_CELL, DataSets.centers(mesh), LINEAR)), DataSets.centers(mesh));
		assertArrayEquals(surface.getGeometry().getCoord(7), extract.extractVec3Set(new DataSets.Vec3I("v", PER_NODE, mesh.getGeometry()::getCoord, (x, y, h) -> new double[] {x, y, h})).get(7));
		// the line form holds each edge of the surface cells once, on the same geometry, until the isovalue changes
		Set<List<Long>> edges = new HashSet<>();
		for (long c = 0; c < surface.getTopology().getNumCells(); c++) {
			MiCell cell = surface.getTopology().getCell(c);
			for (int k = 0; k < cell.getNumNodes(); k++) {
				long a = cell.getNodeIndex(k);
				long b = cell.getNodeIndex((k + 1) % cell.getNumNodes());
				edges.add(List.of(Math.min(a, b), Math.max(a, b)));
			}
		}
		// Each line must remove an edge still in the set, so no edge appears twice or outside the
		// surface; the set ending empty means none is missing.
		MeXLineMeshUnstructured<?, ?, ?> lines = extract.extractLineIsovalue(.25, z, null);
		for (long c = 0; c < lines.getTopology().getNumCells(); c++) {
			MiCell line = lines.getTopology().getCell(c);
			long a = line.getNodeIndex(0);
			long b = line.getNodeIndex(1);
			assertTrue(edges.remove(List.of(Math.min(a, b), Math.max(a, b))));
		}
		assertTrue(edges.isEmpty());
		assertSame(surface.getGeometry(), lines.getGeometry());
		// A new isovalue rebuilds the lines: the first line node now sits at z = .75.
		lines = extract.extractLineIsovalue(.75, z, null);
		assertEquals(.75, lines.getGeometry().getCoord(lines.getTopology().getCell(0).getNodeIndex(0))[2], 1e-9);
	}

	@Test
	void valueOnNodesGivesOneLayer() {
		// the hexahedron IJK extractor cuts the cells below x = 1, the unstructured one those above it
		HexMesh hexes = new HexMesh(3, 2, 2, null);
		MiIsosurfExtractHexahedronIjk ijk = MiIsosurfExtractHexahedronIjk.getNewInstance(hexes);
		// Node values are x, so isovalue 1 equals the node values at x = 1; each extractor still
		// gives one layer of four cells.
		assertPlane(ijk.extractIsovalue(1, new DataSets.ScalarI("x", PER_NODE, hexes.getGeometry()::getCoord, X), null), 4, 0, 1, 4);
		VolumeMesh mesh = new VolumeMesh(3, 2, 2, Shape.HEXAHEDRON, null);
		MiIsosurfExtractUnstructured unstructured = MiIsosurfExtractUnstructured.getNewInstance(mesh);
		assertPlane(unstructured.extractIsovalue(1, new DataSets.ScalarI("x", PER_NODE, mesh.getGeometry()::getCoord, X), null), 4, 0, 1, 4);
		// Input cell id % 3 is i: the hexahedron IJK surface comes from i = 0, the unstructured
		// one from i = 1.
		assertEquals(0, ijk.getExtract().getTopology().getInputCellIdI(0) % 3);
		assertEquals(1, unstructured.getExtract().getTopology().getInputCellIdI(0) % 3);
	}

	@Test
	void isovalueOutsideRange() {
		HexMesh hexes = new HexMesh(3, 2, 2, null);
		// Per-cell x tops out at 2.5, below 3, and node x starts at 0, above -1, so both surfaces
		// are empty.
		assertEquals(0, MiIsosurfExtractIjk.getNewInstance(new VertexHexMesh(3, 2, 2, null)).extractIsovalue(3, new DataSets.ScalarIjk("x", PER_CELL, X), null).getTopology().getNumCells());
		assertEquals(0, MiIsosurfExtractHexahedronIjk.getNewInstance(hexes).extractIsovalue(-1, new DataSets.ScalarI("x", PER_NODE, hexes.getGeometry()::getCoord, X), null).getTopology().getNumCells());
	}

	@Test
	void filtersRangesAndDeadCells() {
		DataSets.ScalarIjk x = new DataSets.ScalarIjk("x", PER_CELL, X);
		MiIsosurfExtractIjk ijk = MiIsosurfExtractIjk.getNewInstance(new VertexHexMesh(3, 2, 2, (i, j, k) -> i == 1 && j == 1 && k == 1));
		// The dead cell (1, 1, 1) leaves three of the four cells with i = 1.
		assertPlane(ijk.extractIsovalue(1.5, x, null), 3, 0, 1.5, 3);
		// With j open at -1, the range keeps i 1 and k 1: (1, 0, 1) and the dead (1, 1, 1), so one
		// cell.
		ijk.addCellRange(1, -1, 1, 2, -1, 2);
		assertPlane(ijk.extractIsovalue(1.5, x, null), 1, 0, 1.5, 1);
		ijk.clearCellRanges();
		// The filter keeps j 0: (1, 0, 0) and (1, 0, 1).
		assertPlane(ijk.extractIsovalue(1.5, x, DataSets.filterIjk((i, j, k) -> j == 0)), 2, 0, 1.5, 2);
		HexMesh hexes = new HexMesh(3, 2, 2, null);
		MiIsosurfExtractHexahedronIjk hex = MiIsosurfExtractHexahedronIjk.getNewInstance(hexes);
		// i open, j 1, k 0: of those cells only (1, 1, 0) crosses x = 1.5.
		hex.addCellRange(0, 1, 0, -1, 2, 1);
		assertPlane(hex.extractIsovalue(1.5, new DataSets.ScalarI("x", PER_NODE, hexes.getGeometry()::getCoord, X), null), 1, 0, 1.5, 1);
		// The results fit two wedges per cube, cube c holding 2c and 2c + 1; dead wedge 2 lies in
		// cube (1, 0, 0).
		VolumeMesh mesh = new VolumeMesh(3, 2, 2, Shape.WEDGE, c -> c == 2);
		MiIsosurfExtractUnstructured unstructured = MiIsosurfExtractUnstructured.getNewInstance(mesh);
		DataSets.ScalarI xi = new DataSets.ScalarI("x", PER_NODE, mesh.getGeometry()::getCoord, X);
		// Eight wedges cross x = 1.5 with half a unit of area each; without wedge 2 that gives 7
		// cells and 3.5.
		assertPlane(unstructured.extractIsovalue(1.5, xi, null), 7, 0, 1.5, 3.5);
		// Ids below 6 keep the first three cubes, where only wedge 3 is both live and cut.
		assertPlane(unstructured.extractIsovalue(1.5, xi, DataSets.filterI(c -> c < 6)), 1, 0, 1.5, .5);
	}
}
