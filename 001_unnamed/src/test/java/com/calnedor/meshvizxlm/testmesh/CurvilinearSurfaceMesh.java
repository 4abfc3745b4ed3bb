/*
 * A curvilinear surface test mesh whose topology and geometry are each built once and returned on
 * every call. The geometry computes node (i,j) as (i,j,0) on demand, and the topology reports dead
 * cells through an optional predicate. Each part takes its own time stamp when created.
 */
package com.calnedor.meshvizxlm.testmesh;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryIj;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;

/**
 * nx by ny unit squares at z = 0: node (i,j) at (i,j,0). Dead cells are those the predicate (if
 * any) accepts.
 */
public class CurvilinearSurfaceMesh implements MiSurfaceMeshCurvilinear<CurvilinearSurfaceMesh.Topology, CurvilinearSurfaceMesh.Geometry> {
	public static class Topology implements MiTopologyIj {
		final long nx;
		final long ny;
		final DataSets.Ij dead;
		/**
		 * The stamp is taken once at construction and never changes, so consumers see this
		 * topology as unchanged for its whole lifetime.
		 */
		final long stamp = MxTimeStamp.getTimeStamp();

		Topology(long nx, long ny, DataSets.Ij dead) {
			this.nx = nx;
			this.ny = ny;
			this.dead = dead;
		}

		public long getNumCellsI() {
			return nx;
		}

		public long getNumCellsJ() {
			return ny;
		}

		public boolean hasDeadCells() {
			return dead != null;
		}

		public boolean isDead(long i, long j) {
			// A null predicate means no cell is dead, which agrees with hasDeadCells returning
			// false.
			return dead != null && dead.test(i, j);
		}

		public long getTimeStamp() {
			return stamp;
		}
	}

	public static class Geometry implements MiGeometryIj {
		final long stamp = MxTimeStamp.getTimeStamp();

		public double[] getCoord(long i, long j) {
			// A new array is built on each call, so getCoord(2, 3) gives {2, 3, 0} and callers may
			// modify it.
			return new double[] {i, j, 0};
		}

		public long getTimeStamp() {
			return stamp;
		}
	}

	private final Topology topology;
	private final Geometry geometry = new Geometry();

	public CurvilinearSurfaceMesh(long nx, long ny, DataSets.Ij dead) {
		topology = new Topology(nx, ny, dead);
	}

	public Topology getTopology() {
		return topology;
	}

	public Geometry getGeometry() {
		return geometry;
	}
}
