package com.calnedor.meshvizxlm.testmesh;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;

import java.util.function.LongPredicate;

/**
 * nx by ny by nz unit cubes, each split into cells of one shape (1 hexahedron, 2 wedges, 6
 * tetrahedra, or 6 pyramids around a node at its center): cell c lies in cube c / pieces, cubes
 * counted I fastest. Dead cells are those the predicate (if any) accepts.
 */
public class VolumeMesh implements MiVolumeMeshUnstructured<Cell.Volume, VolumeMesh.Topology, GridGeometry> {
	public static class Topology extends Cell.Topology<Cell.Volume> implements MiVolumeTopologyExplicitI<Cell.Volume> {
		Topology(GridGeometry grid, Shape shape, LongPredicate dead) {
			super(grid.tile(shape, Cell.Volume::new), dead);
		}
	}

	private final Topology topology;
	private final GridGeometry geometry;

	public VolumeMesh(int nx, int ny, int nz, Shape shape, LongPredicate dead) {
		geometry = new GridGeometry(nx, ny, nz);
		topology = new Topology(geometry, shape, dead);
	}

	public Topology getTopology() {
		return topology;
	}

	public GridGeometry getGeometry() {
		return geometry;
	}
}
