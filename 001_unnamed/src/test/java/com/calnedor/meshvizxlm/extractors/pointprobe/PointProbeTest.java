/*
 * Checks the point probes of vertex hexahedron IJK, hexahedron IJK and unstructured surface and
 * volume meshes, all built from unit cells. setLocation searches for the cell that holds a point,
 * moveLocation starts from a given cell, and getValue reads data at the result. LINEAR and VEC are
 * linear in each coordinate, so per-node data interpolated inside a cell must give the exact value
 * at the point, while per-cell data gives the value at the cell center. Failed searches are
 * checked to clear the cell id and the found flag, and dead or filtered cells to be skipped.
 */
package com.calnedor.meshvizxlm.extractors.pointprobe;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnedor.meshvizxlm.mesh.CellStorageLayout;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.testmesh.DataSets;
import com.calnedor.meshvizxlm.testmesh.HexMesh;
import com.calnedor.meshvizxlm.testmesh.Shape;
import com.calnedor.meshvizxlm.testmesh.SurfaceMesh;
import com.calnedor.meshvizxlm.testmesh.VertexHexMesh;
import com.calnedor.meshvizxlm.testmesh.VolumeMesh;

import org.junit.jupiter.api.Test;

class PointProbeTest {
	static final DataSets.F<Double> LINEAR = (x, y, z) -> 1 + 2 * x - 3 * y + 4 * z;
	static final DataSets.F<double[]> VEC = (x, y, z) -> new double[] {x + y, 2 * z, -x};

	/**
	 * Per-node values taken from each node's coordinates in the mesh geometry, so the data equals
	 * LINEAR at every node.
	 */
	static DataSets.ScalarI scalar(MiGeometryI geometry) {
		return new DataSets.ScalarI("s", DataBinding.PER_NODE, geometry::getCoord, LINEAR);
	}

	static DataSets.Vec3I vec(MiGeometryI geometry) {
		return new DataSets.Vec3I("v", DataBinding.PER_NODE, geometry::getCoord, VEC);
	}

	@Test
	void vertexHexahedronIjk() {
		MiPointProbeIjk probe = MiPointProbeIjk.getNewInstance(new VertexHexMesh(3, 3, 3, null));
		assertTrue(probe.setLocation(new double[] {1.5, 2.25, 0.75}, null));
		assertTrue(probe.isFound());
		// The point (1.5, 2.25, 0.75) lies in cell (1, 2, 0).
		assertArrayEquals(new int[] {1, 2, 0}, probe.getCellId());
		// Per-cell data gives LINEAR at the cell center (1.5, 2.5, 0.5), not at the probed point.
		assertEquals(LINEAR.at(1.5, 2.5, .5), probe.getValue(new DataSets.ScalarIjk("s", DataBinding.PER_CELL, LINEAR)), 1e-12);
		assertArrayEquals(VEC.at(1.5, 2.5, .5), probe.getValue(new DataSets.Vec3Ijk("v", DataBinding.PER_CELL, VEC)), 1e-12);
		// The target (2, 0, 2) is not next to the hint (1, 2, 0), yet it is still found.
		assertTrue(probe.moveLocation(new double[] {2.5, .5, 2.5}, 1, 2, 0, null));
		assertArrayEquals(new int[] {2, 0, 2}, probe.getCellId());
		// y = 3.5 lies past the 3 cells of the grid, so the search fails and every index of the
		// cell id becomes -1.
		assertFalse(probe.setLocation(new double[] {1.5, 3.5, 1}, null));
		assertArrayEquals(new int[] {-1, -1, -1}, probe.getCellId());
	}

	@Test
	void vertexHexahedronIjkStoredTopFirst() {
		// the same cells with the corners at k + 1 given before those at k
		VertexHexMesh grid = new VertexHexMesh(3, 3, 3, null);
		MiGeometryHexahedronIjk topFirst = new MiGeometryHexahedronIjk() {
			public void getCellCoords(int i, int j, int k, double[] coords) {
				// A cell's 24 coordinates are 8 corners of 3 values each; the two 12-value halves
				// are swapped below.
				double[] bottomFirst = new double[24];
				grid.getGeometry().getCellCoords(i, j, k, bottomFirst);
				System.arraycopy(bottomFirst, 12, coords, 0, 12);
				System.arraycopy(bottomFirst, 0, coords, 12, 12);
			}

			public CellStorageLayout getCellStorageLayout() {
				// Must match the swapped order so that the probe finds the same cell as the plain
				// grid does.
				return CellStorageLayout.K_MAX_FIRST;
			}

			public StorageLayoutIJK getStorageLayout() {
				return grid.getGeometry().getStorageLayout();
			}

			public long getTimeStamp() {
				return grid.getGeometry().getTimeStamp();
			}
		};
		MiPointProbeIjk probe = MiPointProbeIjk.getNewInstance(new MiVolumeMeshVertexHexahedronIjk<VertexHexMesh.Topology, MiGeometryHexahedronIjk>() {
			public VertexHexMesh.Topology getTopology() {
				return grid.getTopology();
			}

			public MiGeometryHexahedronIjk getGeometry() {
				return topFirst;
			}
		});
		assertTrue(probe.setLocation(new double[] {1.5, 2.25, 0.75}, null));
		assertArrayEquals(new int[] {1, 2, 0}, probe.getCellId());
	}

	@Test
	void hexahedronIjk() {
		HexMesh mesh = new HexMesh(3, 3, 3, null);
		MiPointProbeHexahedronIjk probe = MiPointProbeHexahedronIjk.getNewInstance(mesh);
		double[] p = {2.2, 0.7, 1.4};
		assertTrue(probe.setLocation(p, null));
		// With unit cells, 2.2, 0.7 and 1.4 fall in cells 2, 0 and 1.
		assertArrayEquals(new int[] {2, 0, 1}, probe.getCellId());
		// Interpolating per-node data inside the cell reproduces the linear LINEAR at the point
		// within 1e-12.
		assertEquals(LINEAR.at(2.2, 0.7, 1.4), probe.getValue(scalar(mesh.getGeometry())), 1e-12);
		assertArrayEquals(VEC.at(2.2, 0.7, 1.4), probe.getValue(vec(mesh.getGeometry())), 1e-12);
		// The hint (2, 0, 1) is far from the target cell (0, 2, 0), yet the point is found.
		assertTrue(probe.moveLocation(new double[] {0.1, 2.9, 0.5}, 2, 0, 1, null));
		assertArrayEquals(new int[] {0, 2, 0}, probe.getCellId());
		assertEquals(LINEAR.at(0.1, 2.9, 0.5), probe.getValue(scalar(mesh.getGeometry())), 1e-12);
		assertFalse(probe.setLocation(new double[] {-0.5, 1, 1}, null));
		assertFalse(probe.isFound());
	}

	@Test
	void surfaceUnstructured() {
		SurfaceMesh mesh = new SurfaceMesh(3, 2, Shape.QUADRANGLE, null);
		MiPointProbeUnstructured probe = MiPointProbeUnstructured.getNewInstance(mesh);
		double[] p = {1.25, 1.5, 0};
		assertTrue(probe.setLocation(p, null));
		// The expected ids fit cells counted along x first: (1.25, 1.5) is in column 1, row 1,
		// which gives 1 + 3 * 1 = 4.
		assertEquals(4, probe.getCellId());
		assertEquals(mesh.getTopology().getCell(4), probe.getCurrentCell());
		assertArrayEquals(p, probe.getCoord());
		assertEquals(LINEAR.at(1.25, 1.5, 0), probe.getValue(scalar(mesh.getGeometry())), 1e-12);
		assertArrayEquals(VEC.at(1.25, 1.5, 0), probe.getValue(vec(mesh.getGeometry())), 1e-12);
		assertTrue(probe.moveLocation(new double[] {2.5, 0.5, 0}, 4, null));
		// (2.5, 0.5) is in column 2, row 0, which is cell 2.
		assertEquals(2, probe.getCellId());
		// x = 3.5 lies past the 3 columns, so the probe has no cell id and no current cell.
		assertFalse(probe.setLocation(new double[] {3.5, 0.5, 0}, null));
		assertEquals(-1, probe.getCellId());
		assertNull(probe.getCurrentCell());
	}

	@Test
	void volumeUnstructured() {
		VolumeMesh mesh = new VolumeMesh(2, 2, 2, Shape.HEXAHEDRON, null);
		MiPointProbeUnstructured probe = MiPointProbeUnstructured.getNewInstance(mesh);
		double[] p = {1.75, 0.5, 1.25};
		assertTrue(probe.setLocation(p, null));
		// (1.75, 0.5, 1.25) falls in cell (1, 0, 1); counting x first gives 1 + 2 * 0 + 4 * 1 = 5.
		assertEquals(5, probe.getCellId());
		assertArrayEquals(p, probe.getCoord());
		assertEquals(LINEAR.at(1.75, 0.5, 1.25), probe.getValue(scalar(mesh.getGeometry())), 1e-12);
		assertArrayEquals(VEC.at(1.75, 0.5, 1.25), probe.getValue(vec(mesh.getGeometry())), 1e-12);
		assertTrue(probe.moveLocation(new double[] {0.5, 1.5, 0.5}, 5, null));
		assertEquals(2, probe.getCellId());
		assertFalse(probe.setLocation(new double[] {1, 1, 2.5}, null));
		assertFalse(probe.isFound());
	}

	@Test
	void filteredAndDeadCellsAreSkipped() {
		// The center of the middle cell of 3 by 3 by 3; no other cell holds it, so skipping that
		// cell leaves nothing to find.
		double[] p = {1.5, 1.5, 1.5};
		DataSets.Ijk middle = (i, j, k) -> i == 1 && j == 1 && k == 1;
		assertFalse(MiPointProbeIjk.getNewInstance(new VertexHexMesh(3, 3, 3, middle)).setLocation(p, null));
		assertFalse(MiPointProbeHexahedronIjk.getNewInstance(new HexMesh(3, 3, 3, null)).setLocation(p, DataSets.filterIjk((i, j, k) -> !middle.test(i, j, k))));
		// Cell 13 is that middle cell, 1 + 3 + 9; it is marked dead, and a move starting from it
		// fails.
		assertFalse(MiPointProbeUnstructured.getNewInstance(new VolumeMesh(3, 3, 3, Shape.HEXAHEDRON, c -> c == 13)).moveLocation(p, 13, null));
		// the cell found last is tried first, but only when the filter accepts it
		MiPointProbeUnstructured surface = MiPointProbeUnstructured.getNewInstance(new SurfaceMesh(3, 3, Shape.QUADRANGLE, c -> c == 5));
		// With cell 5 dead, (1.5, 1.5, 0) is found in cell 4.
		assertTrue(surface.setLocation(new double[] {1.5, 1.5, 0}, null));
		// The same point fails once the filter rejects cell 4.
		assertFalse(surface.setLocation(new double[] {1.5, 1.5, 0}, DataSets.filterI(c -> c != 4)));
		// (2.5, 1.5, 0) lies in the dead cell 5, so a move starting there fails.
		assertFalse(surface.moveLocation(new double[] {2.5, 1.5, 0}, 5, null));
	}
}
