package com.calnedor.meshvizxlm.testmesh;

import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;

import java.util.function.LongPredicate;

/**
 * nx by ny unit squares at z = 0, each a QUADRANGLE or two TRIANGLEs: cell c lies in square
 * c / pieces, squares counted I fastest. Dead cells are those the predicate (if any) accepts.
 */
public class SurfaceMesh implements MiSurfaceMeshUnstructured<Cell.Surface, SurfaceMesh.Topology, GridGeometry> {
	public static class Topology extends Cell.Topology<Cell.Surface> implements MiSurfaceTopologyExplicitI<Cell.Surface> {
		Topology(GridGeometry grid, Shape shape, LongPredicate dead) {
			super(grid.tile(shape, Cell.Surface::new), dead);
		}
	}

	private final Topology topology;
	private final GridGeometry geometry;

	public SurfaceMesh(int nx, int ny, Shape shape, LongPredicate dead) {
		geometry = new GridGeometry(nx, ny, 0);
		topology = new Topology(geometry, shape, dead);
	}

	public Topology getTopology() {
		return topology;
	}

	public GridGeometry getGeometry() {
		return geometry;
	}
}
