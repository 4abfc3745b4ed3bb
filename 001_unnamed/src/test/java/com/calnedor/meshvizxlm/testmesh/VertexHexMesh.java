/*
 * A vertex-hexahedron IJK test mesh of unit cubes. The topology gives the cell counts and optional
 * dead cells, and HexMesh extends it. The geometry computes each cell's 24 corner coordinates on
 * demand from its indices. Each part takes its stamp when created.
 */
package com.calnedor.meshvizxlm.testmesh;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.mesh.CellStorageLayout;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

/**
 * nx by ny by nz unit cubes, cell (i,j,k) from (i,j,k) to (i+1,j+1,k+1); dead cells are those the
 * predicate (if any) accepts.
 */
public class VertexHexMesh implements MiVolumeMeshVertexHexahedronIjk<VertexHexMesh.Topology, VertexHexMesh.Geometry> {
	public static class Topology implements MiTopologyIjk {
		final int nx;
		final int ny;
		final int nz;
		final DataSets.Ijk dead;
		final long stamp = MxTimeStamp.getTimeStamp();

		Topology(int nx, int ny, int nz, DataSets.Ijk dead) {
			this.nx = nx;
			this.ny = ny;
			this.nz = nz;
			this.dead = dead;
		}

		public int getNumCellsI() {
			return nx;
		}

		public int getNumCellsJ() {
			return ny;
		}

		public int getNumCellsK() {
			return nz;
		}

		public boolean hasDeadCells() {
			return dead != null;
		}

		public boolean isDead(int i, int j, int k) {
			// A null predicate means no cell is dead, which agrees with hasDeadCells.
			return dead != null && dead.test(i, j, k);
		}

		public long getTimeStamp() {
			return stamp;
		}
	}

	/** Corners in K_MIN_FIRST order: (i,j,k) (i+1,j,k) (i+1,j+1,k) (i,j+1,k), then the same at k+1. */
	public static class Geometry implements MiGeometryHexahedronIjk {
		final long stamp = MxTimeStamp.getTimeStamp();

		/**
		 * coords is not allocated here, so the caller must supply at least 24 entries.
		 */
		public void getCellCoords(int i, int j, int k, double[] coords) {
			for (int c = 0; c < 24; c++) {
				// Entry c belongs to corner c / 3 and axis c % 3, which picks i, j or k, plus 1
				// when that corner lies on the max side. For c = 6 (corner 2, axis 0) this gives i
				// + (3/2 % 2) = i + 1, and for c = 7 it gives j + 1.
				coords[c] = (c % 3 == 0 ? i : c % 3 == 1 ? j : k) + Shape.corner(c / 3, c % 3);
			}
		}

		public CellStorageLayout getCellStorageLayout() {
			return CellStorageLayout.K_MIN_FIRST;
		}

		public StorageLayoutIJK getStorageLayout() {
			return StorageLayoutIJK.KJI;
		}

		public long getTimeStamp() {
			return stamp;
		}
	}

	private final Topology topology;
	private final Geometry geometry = new Geometry();

	public VertexHexMesh(int nx, int ny, int nz, DataSets.Ijk dead) {
		// Only the topology depends on the constructor arguments; the geometry needs no sizes
		// because it works from the indices alone.
		topology = new Topology(nx, ny, nz, dead);
	}

	public Topology getTopology() {
		return topology;
	}

	public Geometry getGeometry() {
		return geometry;
	}
}
