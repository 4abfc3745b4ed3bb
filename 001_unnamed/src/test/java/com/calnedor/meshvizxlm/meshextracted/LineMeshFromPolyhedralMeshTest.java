package com.calnedor.meshvizxlm.meshextracted;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnedor.meshvizxlm.extractors.isosurf.MiIsosurfExtractUnstructured;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.testmesh.DataSets;
import com.calnedor.meshvizxlm.testmesh.Shape;
import com.calnedor.meshvizxlm.testmesh.VolumeMesh;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;

class LineMeshFromPolyhedralMeshTest {
	static Set<String> edges(MeXSurfaceMeshUnstructured<?, ?, ?> surface) {
		Set<String> edges = new HashSet<>();
		var topology = surface.getTopology();
		for (long c = 0; c < topology.getNumCells(); c++) {
			var cell = topology.getCell(c);
			for (int m = 0; m < cell.getNumNodes(); m++) {
				long p = cell.getNodeIndex(m);
				long q = cell.getNodeIndex((m + 1) % cell.getNumNodes());
				edges.add(Math.min(p, q) + " " + Math.max(p, q));
			}
		}
		return edges;
	}

	@Test
	void linesAreTheEdgesOfTheIsosurfacePolygons() {
		// the plane x = 0.5 through a column of two cubes: 2 quads with 7 edges; cut in tetrahedra, 12 polygons
		// around the cube centers, with 14 edges a cube, 2 of them shared
		Object[][] cases = {{Shape.HEXAHEDRON, 2, 7}, {Shape.TETRAHEDRON, 12, 26}};
		for (Object[] c : cases) {
			VolumeMesh mesh = new VolumeMesh(1, 2, 1, (Shape) c[0], null);
			MiIsosurfExtractUnstructured extractor = MiIsosurfExtractUnstructured.getNewInstance(mesh);
			var x = new DataSets.ScalarI("x", DataBinding.PER_NODE, mesh.getGeometry()::getCoord, (px, py, pz) -> px);
			var lines = extractor.extractLineIsovalue(0.5, x, null);
			assertInstanceOf(MeXLineMeshFromPolyhedralMesh.class, lines);
			var surface = extractor.getExtract();
			assertEquals(c[1], (int) surface.getTopology().getNumCells());
			assertSame(surface.getGeometry(), lines.getGeometry());
			var topology = lines.getTopology();
			assertEquals(c[2], (int) topology.getNumCells());
			Set<String> seen = new HashSet<>();
			for (long l = 0; l < topology.getNumCells(); l++) {
				long p = topology.getCell(l).getNodeIndex(0);
				long q = topology.getCell(l).getNodeIndex(1);
				assertTrue(seen.add(Math.min(p, q) + " " + Math.max(p, q)));
				assertTrue(p >= topology.getBeginNodeId() && q < topology.getEndNodeId());
				assertEquals(0.5, lines.getGeometry().getCoord(p)[0], 1e-9);
				assertNotEquals(Arrays.toString(lines.getGeometry().getCoord(p)), Arrays.toString(lines.getGeometry().getCoord(q)));
			}
			assertEquals(edges(surface), seen);
			// the same request returns the same lines, another isovalue new ones
			assertSame(lines, extractor.extractLineIsovalue(0.5, x, null));
			var moved = extractor.extractLineIsovalue(0.25, x, null);
			assertNotSame(lines, moved);
			assertEquals(0.25, moved.getGeometry().getCoord(moved.getTopology().getCell(0).getNodeIndex(0))[0], 1e-9);
		}
	}

	@Test
	void noLinesWhereTheIsovalueCutsNoCell() {
		VolumeMesh mesh = new VolumeMesh(1, 1, 1, Shape.HEXAHEDRON, null);
		MiIsosurfExtractUnstructured extractor = MiIsosurfExtractUnstructured.getNewInstance(mesh);
		assertNull(extractor.extractLineIsovalue(5, new DataSets.ScalarI("x", DataBinding.PER_NODE, mesh.getGeometry()::getCoord, (x, y, z) -> x), null));
	}
}
