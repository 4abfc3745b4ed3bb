/*
 * A hexahedron IJK test mesh in which the topology and geometry share one GridGeometry. The
 * topology inherits cell counts and dead cells from the vertex-hex topology and names each cell's
 * eight corners by GridGeometry node ids.
 */
package com.calnedor.meshvizxlm.testmesh;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;

/**
 * The grid of VertexHexMesh with shared nodes: cell (i,j,k) names the GridGeometry corners of
 * (i,j,k) in hexahedron order.
 */
public class HexMesh implements MiVolumeMeshHexahedronIjk<HexMesh.Topology, GridGeometry> {
	public static class Topology extends VertexHexMesh.Topology implements MiHexahedronTopologyExplicitIjk {
		final GridGeometry grid;

		Topology(GridGeometry grid, DataSets.Ijk dead) {
			super(grid.nx, grid.ny, grid.nz, dead);
			this.grid = grid;
		}

		public long[] getCellNodeIndices(int i, int j, int k, long[] nodes) {
			// The caller's array is reused when it holds at least 8 entries; otherwise a new one
			// is allocated, so callers must use the returned array.
			if (nodes == null || nodes.length < 8) {
				nodes = new long[8];
			}
			// corners returns nine ids; only the eight corners are copied, and the ninth, the cell
			// center, is left out.
			System.arraycopy(grid.corners(i, j, k), 0, nodes, 0, 8);
			return nodes;
		}

		public StorageLayoutIJK getStorageLayout() {
			return StorageLayoutIJK.KJI;
		}

		/**
		 * The node ids end at nodeCount, so the cell-center ids that GridGeometry numbers from
		 * nodeCount on are excluded.
		 */
		public long getEndNodeId() {
			return grid.nodeCount;
		}
	}

	private final Topology topology;
	private final GridGeometry geometry;

	public HexMesh(int nx, int ny, int nz, DataSets.Ijk dead) {
		// The geometry is created first because the Topology constructor reads the grid's
		// dimensions from it.
		geometry = new GridGeometry(nx, ny, nz);
		topology = new Topology(geometry, dead);
	}

	public Topology getTopology() {
		return topology;
	}

	public GridGeometry getGeometry() {
		return geometry;
	}
}
