package com.calnedor.meshvizxlm.testmesh;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

/**
 * Nodes of a grid of nx by ny by nz unit cells (nz = 0 for a flat grid at z = 0): node (i,j,k) has
 * id i + (nx+1) * (j + (ny+1) * k); the ids after them are the centers of the cells, in the same
 * order (I fastest).
 */
public class GridGeometry implements MiGeometryI {
	final int nx;
	final int ny;
	final int nz;
	/** Number of grid nodes, centers left out. */
	public final long nodeCount;
	final long stamp = MxTimeStamp.getTimeStamp();

	public GridGeometry(int nx, int ny, int nz) {
		this.nx = nx;
		this.ny = ny;
		this.nz = nz;
		nodeCount = (nx + 1L) * (ny + 1) * (nz + 1);
	}

	public double[] getCoord(long id) {
		if (id < nodeCount) {
			return new double[] {id % (nx + 1), id / (nx + 1) % (ny + 1), id / ((nx + 1L) * (ny + 1))};
		}
		long c = id - nodeCount;
		return new double[] {c % nx + .5, c / nx % ny + .5, c / ((long) nx * ny) + .5};
	}

	public long getTimeStamp() {
		return stamp;
	}

	/** Ids of the corners of cell (i,j,k) in hexahedron order, then of its center. */
	public long[] corners(int i, int j, int k) {
		long[] ids = new long[9];
		for (int m = 0; m < 8; m++) {
			ids[m] = i + Shape.corner(m, 0) + (nx + 1L) * (j + Shape.corner(m, 1) + (ny + 1L) * (k + Shape.corner(m, 2)));
		}
		ids[8] = nodeCount + i + nx * (j + (long) ny * k);
		return ids;
	}

	/** Splits each grid cell (I fastest) into cells of the shape: cell c comes from grid cell c / pieces. */
	<C extends Cell> List<C> tile(Shape shape, BiFunction<Shape, long[], C> make) {
		List<C> cells = new ArrayList<>();
		for (int k = 0; k < Math.max(nz, 1); k++) {
			for (int j = 0; j < ny; j++) {
				for (int i = 0; i < nx; i++) {
					long[] c = corners(i, j, k);
					for (int[] piece : shape.tiling) {
						long[] ids = new long[piece.length];
						for (int m = 0; m < ids.length; m++) {
							ids[m] = c[piece[m]];
						}
						cells.add(make.apply(shape, ids));
					}
				}
			}
		}
		return cells;
	}
}
