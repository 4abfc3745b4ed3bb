/*
 * Checks the cell extractors for IJ surfaces, vertex-hexahedron and hexahedron IJK grids, and
 * unstructured surface and volume meshes. Each test builds a small test mesh and extracts its
 * cells as faces shrunk toward each input cell's center by a scale. Shared helpers then inspect
 * the returned surface mesh: node count, input cell ids, node coordinates, per-node and per-cell
 * values of one affine field, and whether the faces close outward. Other tests cover geometry
 * changes signalled by time stamp, selections, ranges, filters and dead cells, empty results, data
 * sets that throw, and the begin and end callbacks around each piece of work.
 */
package com.calnedor.meshvizxlm.extractors.cell;

import static com.calnedor.meshvizxlm.mesh.data.DataBinding.PER_CELL;
import static com.calnedor.meshvizxlm.mesh.data.DataBinding.PER_NODE;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.testmesh.Callbacks;
import com.calnedor.meshvizxlm.testmesh.CurvilinearSurfaceMesh;
import com.calnedor.meshvizxlm.testmesh.DataSets;
import com.calnedor.meshvizxlm.testmesh.GridGeometry;
import com.calnedor.meshvizxlm.testmesh.HexMesh;
import com.calnedor.meshvizxlm.testmesh.Shape;
import com.calnedor.meshvizxlm.testmesh.SurfaceMesh;
import com.calnedor.meshvizxlm.testmesh.VertexHexMesh;
import com.calnedor.meshvizxlm.testmesh.VolumeMesh;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.BiFunction;
import java.util.function.DoubleConsumer;
import java.util.function.LongFunction;

import org.junit.jupiter.api.Test;

class CellExtractTest {
	/**
	 * An affine field, so its value at o + s * (p - o) is at(o) + s * (at(p) - at(o)). This lets
	 * the helpers check shrunk node positions through data values alone; for example at(0, 0, 0)
	 * is 1 and at(1, 0, 0) is 3.
	 */
	static final DataSets.F<Double> LINEAR = (x, y, z) -> 1 + 2 * x - 3 * y + 4 * z;
	static final DataSets.F<double[]> VEC = (x, y, z) -> new double[] {x + y, 2 * z, -x};
	static final DataSets.F<String> NAME = (x, y, z) -> x + " " + y + " " + z;

	/** Center of cell id of an I-fastest grid of nx by ny cells, the first layer at height z. */
	static LongFunction<double[]> grid(int nx, int ny, double z) {
		// With integer division, id % nx gives i, id / nx % ny gives j and id / (nx * ny) gives
		// the layer. For grid(3, 2, 0), id 4 is i 1, j 1, center (1.5, 1.5, 0); for grid(2, 1,
		// .5), id 1 is (1.5, .5, .5).
		return id -> new double[] {id % nx + .5, id / nx % ny + .5, id / (nx * ny) + z};
	}

	/**
	 * The node count is taken as end minus begin node id, then the input cell id of every
	 * extracted cell is compared in order. A volume cell shows up once per face, so both order and
	 * repeats count; with no ids given, the mesh must have no cells.
	 */
	static void assertCells(MeXSurfaceMeshUnstructured<?, ?, ?> mesh, int nodes, long... inputCells) {
		assertEquals(nodes, mesh.getTopology().getEndNodeId() - mesh.getTopology().getBeginNodeId());
		long[] ids = new long[(int) mesh.getTopology().getNumCells()];
		for (int c = 0; c < ids.length; c++) {
			ids[c] = mesh.getTopology().getInputCellIdI(c);
		}
		assertArrayEquals(inputCells, ids);
	}

	/**
	 * Flattens one extracted cell's nodes into x, y, z triples in node order, so a comparison also
	 * checks the winding.
	 */
	static double[] coords(MeXSurfaceMeshUnstructured<?, ?, ?> mesh, long cell) {
		MiCell c = mesh.getTopology().getCell(cell);
		double[] xyz = new double[3 * c.getNumNodes()];
		for (int n = 0; n < c.getNumNodes(); n++) {
			System.arraycopy(mesh.getGeometry().getCoord(c.getNodeIndex(n)), 0, xyz, 3 * n, 3);
		}
		return xyz;
	}

	/** Each node lies at o + scale * (p - o), o the center of its input cell, p the input node whose value it holds. */
	static void assertScaled(MeXSurfaceMeshUnstructured<?, ?, ?> mesh, MeXScalardSetI perNode, LongFunction<double[]> center, double scale) {
		assertEquals(mesh.getGeometry().getSize(), perNode.getSize());
		for (long c = 0; c < mesh.getTopology().getNumCells(); c++) {
			MiCell cell = mesh.getTopology().getCell(c);
			double[] o = center.apply(mesh.getTopology().getInputCellIdI(c));
			double at = LINEAR.at(o[0], o[1], o[2]);
			for (int n = 0; n < cell.getNumNodes(); n++) {
				double[] p = mesh.getGeometry().getCoord(cell.getNodeIndex(n));
				// Each node holds the value of the input node it came from; mapping that value
				// with the same scale about the center value must give the field at the node's
				// shrunk position. At scale 1 this reduces to the field at the node itself.
				assertEquals(at + scale * (perNode.get(cell.getNodeIndex(n)) - at), LINEAR.at(p[0], p[1], p[2]), 1e-12);
			}
		}
	}

	static void assertPerCell(MeXSurfaceMeshUnstructured<?, ?, ?> mesh, MeXScalardSetI perCell, LongFunction<double[]> center) {
		assertEquals(mesh.getTopology().getNumCells(), perCell.getSize());
		for (long c = 0; c < perCell.getSize(); c++) {
			double[] o = center.apply(mesh.getTopology().getInputCellIdI(c));
			// Each face carries its input cell's value, the field at that cell's center.
			assertEquals(LINEAR.at(o[0], o[1], o[2]), perCell.get(c), 1e-12);
		}
	}

	/** The faces of each input cell close up (their area vectors add up to 0) and face away from its inside. */
	static void assertClosedOutward(MeXSurfaceMeshUnstructured<?, ?, ?> mesh) {
		// Faces are grouped by input cell id, each stored as its flattened coordinates.
		Map<Long, List<double[]>> cells = new TreeMap<>();
		for (long c = 0; c < mesh.getTopology().getNumCells(); c++) {
			cells.computeIfAbsent(mesh.getTopology().getInputCellIdI(c), k -> new ArrayList<>()).add(coords(mesh, c));
		}
		for (List<double[]> faces : cells.values()) {
			// inside sums every face-node occurrence and count counts them, so inside / count is a
			// weighted mean of the cell's nodes and lies within their convex hull.
			double[] inside = new double[3];
			double[] sum = new double[3];
			int count = 0;
			for (double[] f : faces) {
				for (int k = 0; k < f.length; k++) {
					inside[k % 3] += f[k];
				}
				count += f.length / 3;
			}
			for (double[] f : faces) {
				int n = f.length / 3;
				double dot = 0;
				for (int d = 0; d < 3; d++) {
					double area = 0;
					double mean = 0;
					for (int k = 0; k < n; k++) {
						int l = (k + 1) % n;
						// Shoelace term for component d of the face's area vector, built from
						// coordinates d + 1 and d + 2. For the face (1.25, .25), (1.75, .25),
						// (1.75, .75), (1.25, .75) in z = 0, the z component is (-.125 + .875 +
						// .375 - .625) / 2 = .25, pointing up.
						area += (f[3 * k + (d + 1) % 3] * f[3 * l + (d + 2) % 3] - f[3 * k + (d + 2) % 3] * f[3 * l + (d + 1) % 3]) / 2;
						mean += f[3 * k + d] / n;
					}
					sum[d] += area;
					// Area vector dotted with the step from the inner point to the face's vertex
					// mean; positive means the face points away from the cell.
					dot += area * (mean - inside[d] / count);
				}
				assertTrue(dot > 0);
			}
			// The area vectors of a closed surface cancel, so a missing face leaves its own area
			// vector in the sum.
			assertArrayEquals(new double[3], sum, 1e-12);
		}
	}

	@Test
	void curvilinearSurface() {
		// Three by two quads with cell (2, 1), id 5, dead; the filter then drops ids 0 and 3,
		// leaving 1, 2 and 4 with four nodes each.
		MiCellExtractIj extract = MiCellExtractIj.getNewInstance(new CurvilinearSurfaceMesh(3, 2, (i, j) -> i == 2 && j == 1));
		var cells = extract.extractCell(0.5, DataSets.filterIj((i, j) -> i != 0));
		assertCells(cells, 12, 1, 2, 4);
		// Cell 1 spans (1, 0) to (2, 1); shrunk by .5 about (1.5, .5), it spans (1.25, .25) to
		// (1.75, .75).
		assertArrayEquals(new double[] {1.25, .25, 0, 1.75, .25, 0, 1.75, .75, 0, 1.25, .75, 0}, coords(cells, 0));
		assertScaled(cells, extract.extractScalarSet(new DataSets.ScalarIj("n", PER_NODE, LINEAR)), grid(3, 2, 0), .5);
		assertPerCell(cells, extract.extractScalarSet(new DataSets.ScalarIj("c", PER_CELL, LINEAR)), grid(3, 2, 0));
		// Extracted cell 2 comes from input cell 4, centered at (1.5, 1.5, 0).
		assertArrayEquals(VEC.at(1.5, 1.5, 0), extract.extractVec3Set(new DataSets.Vec3Ij("v", PER_CELL, VEC)).get(2));
		// Extracted cell 1 comes from input cell 2, centered at (2.5, .5, 0).
		assertEquals(NAME.at(2.5, .5, 0), extract.extractStringSet(new DataSets.StringIj("s", PER_CELL, NAME)).get(1));
	}

	@Test
	void vertexHexahedronIjk() {
		// Two hexahedra give six faces each; at scale .5 every cell keeps its own eight nodes, 16
		// in all.
		MiCellExtractIjk extract = MiCellExtractIjk.getNewInstance(new VertexHexMesh(2, 1, 1, null));
		var cells = extract.extractCell(0.5, null);
		assertCells(cells, 16, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1);
		// Face 6 is the first face of cell 1, its bottom at z .25. It is listed clockwise seen
		// from above, so its area vector points down and out.
		assertArrayEquals(new double[] {1.25, .25, .25, 1.25, .75, .25, 1.75, .75, .25, 1.75, .25, .25}, coords(cells, 6));
		assertClosedOutward(cells);
		assertPerCell(cells, extract.extractScalarSet(new DataSets.ScalarIjk("c", PER_CELL, LINEAR)), grid(2, 1, .5));
		// Face 11 is the last face of input cell 1, centered at (1.5, .5, .5); face 5 is the last
		// of input cell 0.
		assertArrayEquals(VEC.at(1.5, .5, .5), extract.extractVec3Set(new DataSets.Vec3Ijk("v", PER_CELL, VEC)).get(11));
		assertEquals(NAME.at(.5, .5, .5), extract.extractStringSet(new DataSets.StringIjk("s", PER_CELL, NAME)).get(5));
	}

	@Test
	void hexahedronIjk() {
		HexMesh mesh = new HexMesh(2, 1, 1, null);
		MiCellExtractHexahedronIjk extract = MiCellExtractHexahedronIjk.getNewInstance(mesh);
		DataSets.ScalarI perNode = new DataSets.ScalarI("n", PER_NODE, mesh.getGeometry()::getCoord, LINEAR);
		var cells = extract.extractCell(1, null);
		// unscaled, the cells share the input nodes
		assertCells(cells, 12, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1);
		assertClosedOutward(cells);
		assertScaled(cells, extract.extractScalarSet(perNode), grid(2, 1, .5), 1);
		// Rescaling with the same extractor gives each cube its own eight nodes.
		cells = extract.extractCell(0.5, null);
		assertCells(cells, 16, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1);
		assertScaled(cells, extract.extractScalarSet(perNode), grid(2, 1, .5), .5);
		assertPerCell(cells, extract.extractScalarSet(new DataSets.ScalarIjk("c", PER_CELL, LINEAR)), grid(2, 1, .5));
	}

	@Test
	void hexahedronIjkReadsMovedNodesAgain() {
		// One unit cube read through a wrapper that adds shift to x and reports stamp as its time
		// stamp.
		HexMesh mesh = new HexMesh(1, 1, 1, null);
		double[] shift = {0};
		long[] stamp = {MxTimeStamp.getTimeStamp()};
		MiGeometryI moving = new MiGeometryI() {
			public double[] getCoord(long id) {
				double[] p = mesh.getGeometry().getCoord(id);
				p[0] += shift[0];
				return p;
			}

			public long getTimeStamp() {
				return stamp[0];
			}
		};
		MiCellExtractHexahedronIjk extract = MiCellExtractHexahedronIjk.getNewInstance(new MiVolumeMeshHexahedronIjk<HexMesh.Topology, MiGeometryI>() {
			public HexMesh.Topology getTopology() {
				return mesh.getTopology();
			}

			public MiGeometryI getGeometry() {
				return moving;
			}
		});
		extract.extractCell(1, null);
		shift[0] = 2;
		// The shift comes with a fresh time stamp, the value the extractor can compare to see that
		// the geometry changed.
		stamp[0] = MxTimeStamp.getTimeStamp();
		// Face 0 is expected at x 2 to 3, the cube's bottom moved by 2, so the second extraction
		// must read the nodes again.
		assertArrayEquals(new double[] {2, 0, 0, 2, 1, 0, 3, 1, 0, 3, 0, 0}, coords(extract.extractCell(1, null), 0));
	}

	/** A scale of 0 held while the geometry changes leaves no face, for all cells and for a selection. */
	static void assertScaleZeroStaysEmpty(BiFunction<int[], Double, MeXSurfaceMeshUnstructured<?, ?, ?>> extract) {
		// The selection is the one cell (1, 0, 1). Each case runs twice, so the second call at
		// scale 0 starts from the state the first one left.
		int[] cell = {1, 0, 1};
		for (int[] selection : new int[][] {null, null, cell, cell}) {
			assertCells(extract.apply(selection, 0.), 0);
		}
		// Switching back to .5 gives all 3 * 2 * 2 = 12 cells, six faces each: 72.
		assertEquals(72, extract.apply(null, .5).getTopology().getNumCells());
	}

	@Test
	void ijkScaleZeroStaysEmptyWhenTheGeometryChanges() {
		VertexHexMesh vertexMesh = new VertexHexMesh(3, 2, 2, null);
		// each call hands out a new geometry, with a new time stamp
		MiCellExtractIjk ijk = MiCellExtractIjk.getNewInstance(new MiVolumeMeshVertexHexahedronIjk<VertexHexMesh.Topology, VertexHexMesh.Geometry>() {
			public VertexHexMesh.Topology getTopology() {
				return vertexMesh.getTopology();
			}

			public VertexHexMesh.Geometry getGeometry() {
				return new VertexHexMesh.Geometry();
			}
		});
		// A null selection means every cell; the third argument is the filter, here none.
		assertScaleZeroStaysEmpty((selection, scale) -> ijk.extractCell(selection, scale, null));
		HexMesh hexMesh = new HexMesh(3, 2, 2, null);
		MiCellExtractHexahedronIjk hex = MiCellExtractHexahedronIjk.getNewInstance(new MiVolumeMeshHexahedronIjk<HexMesh.Topology, GridGeometry>() {
			public HexMesh.Topology getTopology() {
				return hexMesh.getTopology();
			}

			public GridGeometry getGeometry() {
				return new GridGeometry(3, 2, 2);
			}
		});
		assertScaleZeroStaysEmpty((selection, scale) -> hex.extractCell(selection, scale, null));
	}

	@Test
	void unstructuredVolume() {
		// Six pyramids around the cube's center: at scale 1 that is 6 * 5 = 30 faces on the 8
		// corners plus the center, 9 nodes.
		VolumeMesh mesh = new VolumeMesh(1, 1, 1, Shape.PYRAMID, null);
		MiCellExtractUnstructured extract = MiCellExtractUnstructured.getNewInstance(mesh);
		DataSets.ScalarI perNode = new DataSets.ScalarI("n", PER_NODE, mesh.getGeometry()::getCoord, LINEAR);
		var cells = extract.extractCell(1, null);
		assertEquals(30, cells.getTopology().getNumCells());
		assertEquals(9, cells.getGeometry().getSize());
		assertClosedOutward(cells);
		cells = extract.extractCell(0.25, null);
		assertScaled(cells, extract.extractScalarSet(perNode), DataSets.centers(mesh), .25);
		assertPerCell(cells, extract.extractScalarSet(new DataSets.ScalarI("c", PER_CELL, DataSets.centers(mesh), LINEAR)), DataSets.centers(mesh));
	}

	@Test
	void unstructuredSurface() {
		// Two squares of two triangles each; at .5 each triangle keeps three nodes of its own, 12
		// in all.
		SurfaceMesh mesh = new SurfaceMesh(2, 1, Shape.TRIANGLE, null);
		MiCellExtractUnstructured extract = MiCellExtractUnstructured.getNewInstance(mesh);
		var cells = extract.extractCell(0.5, null);
		assertCells(cells, 12, 0, 1, 2, 3);
		assertScaled(cells, extract.extractScalarSet(new DataSets.ScalarI("n", PER_NODE, mesh.getGeometry()::getCoord, LINEAR)), DataSets.centers(mesh), .5);
		// Extracted cell 3 is input triangle 3, whose centroid is (4/3, 2/3, 0).
		assertArrayEquals(VEC.at(4 / 3., 2 / 3., 0), extract.extractVec3Set(new DataSets.Vec3I("v", PER_CELL, DataSets.centers(mesh), VEC)).get(3), 1e-12);
	}

	@Test
	void unstructuredScaleSurvivesARebuild() {
		MiCellExtractUnstructured extract = MiCellExtractUnstructured.getNewInstance(new SurfaceMesh(2, 1, Shape.QUADRANGLE, null));
		extract.extractCell(.5, null);
		// With only cell 1 kept, the .5 scale still applies: the quad from (1, 0) to (2, 1)
		// shrinks to (1.25, .25) to (1.75, .75).
		assertArrayEquals(new double[] {1.25, .25, 0, 1.75, .25, 0, 1.75, .75, 0, 1.25, .75, 0}, coords(extract.extractCell(.5, DataSets.filterI(c -> c == 1)), 0));
		extract.extractCell(1, null);
		// After an extraction at scale 1, .5 again shrinks cell 0 from (0, 0)-(1, 1) to (.25,
		// .25)-(.75, .75).
		assertArrayEquals(new double[] {.25, .25, 0, .75, .25, 0, .75, .75, 0, .25, .75, 0}, coords(extract.extractCell(.5, null), 0));
	}

	@Test
	void selectionsAndRangesKeepLiveAcceptedCells() {
		// (2,1) is dead, (3,0) lies outside, (0,1) is filtered out
		MiCellExtractIj ij = MiCellExtractIj.getNewInstance(new CurvilinearSurfaceMesh(3, 2, (i, j) -> i == 2 && j == 1));
		// As (i, j) pairs: (1, 1) is id 4, (2, 1) id 5 is dead, (3, 0) is past the three columns,
		// (0, 1) id 3 is filtered out, and (0, 0) is id 0.
		long[] pairs = {1, 1, 2, 1, 3, 0, 0, 1, 0, 0};
		// The result lists 0 before 4, in id order rather than selection order. The 8 nodes show
		// that each IJ quad keeps its own four nodes even at scale 1, although cells 0 and 4 touch
		// at a corner.
		assertCells(ij.extractCell(pairs, 1, DataSets.filterIj((i, j) -> i != 0 || j != 1)), 8, 0, 4);
		// Per the results, this range with -1 ends keeps every cell with i at least 1.
		ij.addCellRange(1, 0, -1, -1);
		assertCells(ij.extractCell(pairs, 1, null), 4, 4);
		// Without a selection, the range and the dead cell leave 1, 2 and 4.
		assertCells(ij.extractCell(1, null), 12, 1, 2, 4);
		ij.clearCellRanges();
		// With the range cleared, all five live cells come back, four nodes each.
		assertCells(ij.extractCell(1, null), 20, 0, 1, 2, 3, 4);

		// (1,1,0) is dead, (2,0,0) lies outside, (0,1,0) is filtered out
		MiCellExtractIjk ijk = MiCellExtractIjk.getNewInstance(new VertexHexMesh(2, 2, 1, (i, j, k) -> i == 1 && j == 1));
		int[] triples = {1, 1, 0, 0, 1, 0, 2, 0, 0, 1, 0, 0, 0, 0, 0};
		DataSets.Ijk notCell010 = (i, j, k) -> i != 0 || j != 1;
		// Only (1, 0, 0) and (0, 0, 0) survive, six faces each on eight unshared nodes.
		assertCells(ijk.extractCell(triples, 1, DataSets.filterIjk(notCell010)), 16, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1);
		// a range is given as its first cell (i,j,k), then the end (i,j,k), which it leaves out
		ijk.addCellRange(0, 1, 0, 2, 2, 1);
		// The range covers i 0 to 1, j 1 and k 0: cell (0, 1, 0), id 2, and the dead (1, 1, 0), so
		// the eight nodes of one hexahedron remain.
		assertCells(ijk.extractCell(1, null), 8, 2, 2, 2, 2, 2, 2);
		ijk.clearCellRanges();
		// This range begins at i 2, past its end at 1 and past the two columns, so no selected
		// cell falls in it.
		ijk.addCellRange(2, 0, 0, 1, 2, 1);
		assertCells(ijk.extractCell(triples, 1, null), 0);

		MiCellExtractHexahedronIjk hex = MiCellExtractHexahedronIjk.getNewInstance(new HexMesh(2, 2, 1, (i, j, k) -> i == 1 && j == 1));
		// At scale 1 the hexahedron extractor shares the four nodes between cells 0 and 1: 8 + 8 -
		// 4 = 12.
		assertCells(hex.extractCell(triples, 1, DataSets.filterIjk(notCell010)), 12, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1);
		assertCells(hex.extractCell(triples, .5, DataSets.filterIjk(notCell010)), 16, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1);

		// wedge 3 is dead, 9 lies outside, 2 is filtered out
		MiCellExtractUnstructured volume = MiCellExtractUnstructured.getNewInstance(new VolumeMesh(2, 1, 1, Shape.WEDGE, c -> c == 3));
		TreeSet<Long> ids = new TreeSet<>(List.of(9L, 3L, 2L, 0L));
		// Only wedge 0 remains: five faces on six nodes.
		assertCells(volume.extractCell(ids, 1, DataSets.filterI(c -> c != 2)), 6, 0, 0, 0, 0, 0);
		// Without the filter wedge 2 joins; 6 + 6 - 2 = 10 means the two wedges share two nodes.
		assertCells(volume.extractCell(ids, 1, null), 10, 0, 0, 0, 0, 0, 2, 2, 2, 2, 2);
		assertCells(volume.extractCell(1, null), 12, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2);
		assertCells(volume.extractCell(1, DataSets.filterI(c -> c != 0)), 12, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2);
	}

	@Test
	void emptyExtractionsAndUnsupportedSets() {
		MiCellExtractIj ij = MiCellExtractIj.getNewInstance(new CurvilinearSurfaceMesh(2, 2, null));
		// An empty selection yields an empty mesh, and a per-cell set taken afterwards is empty as
		// well.
		assertCells(ij.extractCell(new long[0], 1, null), 0);
		assertEquals(0, ij.extractScalarSet(new DataSets.ScalarIj("c", PER_CELL, LINEAR)).getSize());

		MiCellExtractIjk ijk = MiCellExtractIjk.getNewInstance(new VertexHexMesh(2, 2, 2, null));
		// no data before the first extraction
		assertThrows(UnsupportedOperationException.class, () -> ijk.extractScalarSet(new DataSets.ScalarIjk("c", PER_CELL, LINEAR)));
		assertCells(ijk.extractCell(new int[0], .5, null), 0);
		// After an empty extraction the per-cell set exists but holds nothing.
		assertEquals(0, ijk.extractVec3Set(new DataSets.Vec3Ijk("v", PER_CELL, VEC)).getSize());
		// a scale of 0 leaves no cell
		assertCells(ijk.extractCell(0, null), 0);
		// Per-node data throws on this extractor even after an extraction.
		assertThrows(UnsupportedOperationException.class, () -> ijk.extractScalarSet(new DataSets.ScalarIjk("n", PER_NODE, LINEAR)));

		HexMesh hexMesh = new HexMesh(2, 2, 2, null);
		MiCellExtractHexahedronIjk hex = MiCellExtractHexahedronIjk.getNewInstance(hexMesh);
		// Scale 0 on the hexahedron extractor also gives nothing, and an I-indexed per-cell set
		// throws on it.
		assertCells(hex.extractCell(0, null), 0);
		assertThrows(UnsupportedOperationException.class,
				() -> hex.extractScalarSet(new DataSets.ScalarI("c", PER_CELL, hexMesh.getGeometry()::getCoord, LINEAR)));

		VolumeMesh mesh = new VolumeMesh(1, 1, 1, Shape.TETRAHEDRON, null);
		MiCellExtractUnstructured volume = MiCellExtractUnstructured.getNewInstance(mesh);
		// An empty id set on the unstructured extractor; per-node string data then comes back
		// empty.
		assertCells(volume.extractCell(new TreeSet<>(), .5, null), 0);
		assertEquals(0, volume.extractStringSet(new DataSets.StringI("s", PER_NODE, mesh.getGeometry()::getCoord, NAME)).getSize());
	}

	/** A first extraction, the same again (no work), a new scale, a data set, the same again (no work). */
	static void assertCallbacks(MiBaseExtractor extractor, DoubleConsumer extract, Runnable data) {
		// Callbacks.of runs the five actions and returns the recorded entries. The repeated
		// extraction and the repeated data set add none, so five actions give three begin-end
		// pairs.
		assertEquals(List.of("begin 110", "end 110", "begin 100", "end 100", "begin 001", "end 001"),
				Callbacks.of(extractor, () -> extract.accept(.5), () -> extract.accept(.5), () -> extract.accept(.25), data, data));
	}

	@Test
	void callbacksBracketEachPieceOfWork() {
		MiCellExtractIj ij = MiCellExtractIj.getNewInstance(new CurvilinearSurfaceMesh(2, 2, null));
		DataSets.ScalarIj onIj = new DataSets.ScalarIj("c", PER_CELL, LINEAR);
		assertCallbacks(ij, v -> ij.extractCell(v, null), () -> ij.extractScalarSet(onIj));
		MiCellExtractIjk ijk = MiCellExtractIjk.getNewInstance(new VertexHexMesh(2, 2, 2, null));
		DataSets.ScalarIjk onIjk = new DataSets.ScalarIjk("c", PER_CELL, LINEAR);
		assertCallbacks(ijk, v -> ijk.extractCell(v, null), () -> ijk.extractScalarSet(onIjk));
		VolumeMesh mesh = new VolumeMesh(1, 1, 1, Shape.PYRAMID, null);
		MiCellExtractUnstructured volume = MiCellExtractUnstructured.getNewInstance(mesh);
		DataSets.ScalarI onI = new DataSets.ScalarI("c", PER_CELL, DataSets.centers(mesh), LINEAR);
		assertCallbacks(volume, v -> volume.extractCell(v, null), () -> volume.extractScalarSet(onI));
	}
}
