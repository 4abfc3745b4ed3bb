/*
 * Runs the cell, vector, point-probe and streamline managers end to end on small test scenes and
 * checks their outputs against values worked out by hand. Each test builds a manager from a
 * scene's mesh and type, calls updateCellRange with the scene's attributes before extracting, then
 * queries data through the scene's state. Every test checks that an unsupported mesh type throws
 * UnsupportedOperationException when the manager is created, even with a null mesh. All tests
 * except streamlines also check that an AUTO binding makes extraction throw.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import static com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping.MeshType.LINE_MESH_UNSTRUCTURED;
import static com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping.MeshType.SURFACE_MESH_CURVILINEAR;
import static com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping.MeshType.SURFACE_MESH_UNSTRUCTURED;
import static com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.calnedor.inventor.SbVec3f;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping.CellFilterType;
import com.calnedor.meshvizxlm.mapping.elements.MoStringSetElement;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.testmesh.CurvilinearSurfaceMesh;
import com.calnedor.meshvizxlm.testmesh.DataSets;
import com.calnedor.meshvizxlm.testmesh.Shape;
import com.calnedor.meshvizxlm.testmesh.SurfaceMesh;
import com.calnedor.meshvizxlm.testmesh.VolumeMesh;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import unnamed.GeometryStamp;
import unnamed.IdCounter;

/**
 * Cell shapes, vectors, point probes and streamlines as their nodes run them, on 2 x 2 x 2 unit cubes (2 x 2
 * squares) with F per node (per cell on vertex-hexahedron meshes) and the vector (1,0,0).
 */
class CellAndFlowManagersTest {
	/** Data binding AUTO on a hexahedron IJK mesh: the data sets it takes are unknown, the managers throw. */
	static Scene auto() {
		// Reuses the second volume scene, so only the binding differs from the cases that pass.
		return Scene.volumes()[1].binding(MoDataBinding.DataBinding.AUTO);
	}

	@Test
	void cellShapes() throws Exception {
		// the listed cell, the last one, alone (6 or 1 faces), or all the others (42 faces), labelled at its centre
		// with its name in the state's string set, or by default with its index
		Scene[] v = Scene.volumes();
		// Three volume scenes plus a quadrangle surface and a curvilinear surface, each 2 by 2 (by
		// 2) cells.
		Scene[] scenes = {v[0], v[1], v[2], new Scene(new SurfaceMesh(2, 2, Shape.QUADRANGLE, null), SURFACE_MESH_UNSTRUCTURED).data(),
				new Scene(new CurvilinearSurfaceMesh(2, 2, null), SURFACE_MESH_CURVILINEAR).data()};
		VolumeMesh volume = (VolumeMesh) scenes[0].mesh;
		// Only the first scene gets a per-cell string set, naming each cell by its centre
		// coordinates; for cell 7 that gives "1.5 1.5 1.5", while the other scenes fall back to
		// the default label.
		MoStringSetElement.add(scenes[0].state, null, new DataSets.StringI("names", DataBinding.PER_CELL, DataSets.centers(volume), (x, y, z) -> x + " " + y + " " + z));
		// The id of the last cell in each scene's own indexing: 7 of 8 unstructured cubes, (1,1,1)
		// in IJK, 3 of 4 quadrangles and (1,1) in IJ.
		long[][] last = {{7}, {1, 1, 1}, {1, 1, 1}, {3}, {1, 1}};
		String[] names = {"1.5 1.5 1.5", "(1,1,1)", "(1,1,1)", "3", "(1,1)"};
		for (int n = 0; n < scenes.length; n++) {
			Scene s = scenes[n];
			// Expected label height: flat surfaces lie at z = 0, while the last cube's centre is
			// at 1.5.
			double z = s.type == SURFACE_MESH_UNSTRUCTURED || s.type == SURFACE_MESH_CURVILINEAR ? 0 : 1.5;
			MxCellExtractorManager cells = MxCellExtractorManager.createManager(s.mesh, s.type);
			cells.updateCellRange(s.attributes(null, null));
			cells.extractCells(s.state, Scene.values(last[n]), true, 1, true);
			// Keeping only the last cell gives 1 face on a surface and 6 on a cube.
			s.assertSurface(z == 0 ? 1 : 6, cells.getExtract(), cells.scalarSetFromElement(s.state, 0));
			List<MxCellExtractorManager.DisplayName> labels = cells.getDisplayNames(cells.getStringSet(s.state));
			assertEquals(names[n], labels.get(0).m_name);
			assertArrayEquals(new double[] {1.5, 1.5, z}, labels.get(0).m_pos, 1e-9);
			if (z != 0) {
				// Passing false instead keeps the other 7 cubes: 7 × 6 = 42 faces.
				cells.extractCells(s.state, Scene.values(last[n]), false, 1, true);
				s.assertSurface(42, cells.getExtract(), cells.scalarSetFromElement(s.state, 0));
			}
		}
		// The AUTO binding makes the scalar-set lookup throw, and a line mesh type has no cell
		// manager.
		Scene auto = auto();
		assertThrows(Exception.class, () -> MxCellExtractorManager.createManager(auto.mesh, auto.type).scalarSetFromElement(auto.state, 0));
		assertThrows(UnsupportedOperationException.class, () -> MxCellExtractorManager.createManager(null, LINE_MESH_UNSTRUCTURED));
	}

	@Test
	void vectors() throws Exception {
		// one vector per node (27, 9 on the surface; 8 cell centres on the vertex-hexahedron mesh), 18 below k = 1
		Scene[] v = Scene.volumes();
		Scene[] scenes = {v[0], v[1], v[2], new Scene(new SurfaceMesh(2, 2, Shape.TRIANGLE, null), SURFACE_MESH_UNSTRUCTURED).data()};
		// Keeps only the k = 0 layer of scene 1; its 4 cells touch 3 × 3 × 2 = 18 nodes.
		scenes[1].filter(CellFilterType.CELL_FILTER_IJK, DataSets.filterIjk((i, j, k) -> k == 0));
		// 27 = 3 × 3 × 3 nodes, 18 as above, the 8 cell centres of the per-cell vertex-hexahedron
		// scene, and 9 = 3 × 3 surface nodes.
		int[] counts = {27, 18, 8, 9};
		for (int n = 0; n < scenes.length; n++) {
			Scene s = scenes[n];
			MxVectorExtractorManager manager = new MxVectorExtractorManager(s.mesh, s.type);
			manager.updateCellRange(s.attributes(null, null));
			GeometryStamp vectors = manager.extractVectors(s.state, 0, 0);
			MiVec3dSetI vectorSet = manager.getVectorSet(s.state, 0);
			MiScalardSetI colors = manager.getColorScalarSet(s.state, 0);
			IdCounter ids = vectors.getIndexGeometry();
			assertEquals(counts[n], ids.getValue());
			// Each extracted id indexes the vector set and the colour set alike; the colour must
			// equal Scene.f at the vector's start point.
			for (long k = 0; k < ids.getValue(); k++) {
				long id = ids.setValue(k);
				assertArrayEquals(new double[] {1, 0, 0}, vectorSet.get(id));
				assertEquals(Scene.f(vectors.getGeometry().getCoord(id)), colors.get(id), 1e-9);
			}
		}
		Scene auto = auto();
		assertThrows(Exception.class, () -> new MxVectorExtractorManager(auto.mesh, auto.type).extractVectors(auto.state, 0, 0));
		assertThrows(UnsupportedOperationException.class, () -> new MxVectorExtractorManager(null, SURFACE_MESH_CURVILINEAR));
	}

	@Test
	void pointProbe() throws Exception {
		// (0.5, 1.5, 0.25) lies in cell 2, (0,1,0): F is 4.5 there, 5.5 at the centre of the cell (per cell data)
		Scene[] v = Scene.volumes();
		Scene[] scenes = {v[0], v[1], v[2], new Scene(new SurfaceMesh(2, 2, Shape.QUADRANGLE, null), SURFACE_MESH_UNSTRUCTURED).data()};
		// One expected call per scene: unstructured callbacks record the cell id and IJK callbacks
		// i j k, each followed by the first scalar. The surface is probed at z = 0, which is why
		// its value differs.
		String[] found = {"2 4.5", "0 1 0 4.5", "0 1 0 5.5", "2 3.5"};
		for (int n = 0; n < scenes.length; n++) {
			Scene s = scenes[n];
			MxPointProbeManager probe = new MxPointProbeManager(s.mesh, s.type);
			probe.updateCellRange(s.attributes(null, null));
			List<String> calls = new ArrayList<>();
			probe.run(s.state, new SbVec3f(.5f, 1.5f, n == 3 ? 0 : .25f), new int[] {0}, new int[] {0}, new MoMeshPointProbe.MoProbeCallback() {
				public void motionCallback(long i, long j, long k, MeXScalardSetI scalars, MeXVec3dSetI vectors) {
					calls.add(i + " " + j + " " + k + " " + scalars.get(0));
					assertArrayEquals(new double[] {1, 0, 0}, vectors.get(0), 1e-9);
				}

				// This two-index overload records no value; none of these scenes is expected to
				// reach it.
				public void motionCallback(long i, long j, MeXScalardSetI scalars, MeXVec3dSetI vectors) {
					calls.add(i + " " + j);
				}

				public void motionCallback(long cell, MeXScalardSetI scalars, MeXVec3dSetI vectors) {
					calls.add(cell + " " + scalars.get(0));
					assertArrayEquals(new double[] {1, 0, 0}, vectors.get(0), 1e-9);
				}
			});
			// A point outside the mesh, probed with a null callback, must add no call, so calls
			// keeps exactly one entry.
			probe.run(s.state, new SbVec3f(5, 5, 5), new int[] {0}, new int[] {0}, null);
			assertEquals(List.of(found[n]), calls);
		}
		Scene auto = auto();
		assertThrows(Exception.class, () -> new MxPointProbeManager(auto.mesh, auto.type).run(auto.state, new SbVec3f(.5f, .5f, .5f), new int[] {0}, new int[0], null));
		assertThrows(UnsupportedOperationException.class, () -> new MxPointProbeManager(null, SURFACE_MESH_CURVILINEAR));
	}

	@Test
	void streamlines() throws Exception {
		// the flow (1,0,0) carries the seed (0.25, 0.75, 0.5) in steps of 0.3 (the step factor of the unit cells) to the
		// last point inside, x = 1.75
		for (Scene s : Scene.volumes()) {
			MxStreamlineExtractorManager streamlines = new MxStreamlineExtractorManager(s.mesh, s.type);
			streamlines.updateCellRange(s.attributes(null, null));
			// A step of .3 forward gives points at x = .25, .55, .85, 1.15, 1.45 and 1.75; the
			// next, 2.05, lies outside the 2-unit mesh, so 6 points make 5 line cells.
			streamlines.setParameters(0, 0, 0, .3, 0, MoMeshStreamline.IntegrationDirection.FORWARD);
			List<MeXLineMeshCurvilinear<?, ?>> lines = new ArrayList<>(streamlines.extractStreamlines2(s.state, 0, new SbVec3f[] {new SbVec3f(.25f, .75f, .5f)}));
			List<MeXScalardSetI> colors = streamlines.extractScalarSet2(s.state, 0);
			assertEquals(1, lines.size());
			assertEquals(5, lines.get(0).getTopology().getNumCells());
			for (long n = 0; n <= 5; n++) {
				double[] p = lines.get(0).getGeometry().getCoord(n);
				assertArrayEquals(new double[] {.25 + .3 * n, .75, .5}, p, 1e-9);
				// Vertex-hexahedron scenes carry per-cell data, so the expected colour is read at
				// the centre of the unit cell containing the point; for example, x = 1.15 is read
				// at 1.5.
				assertEquals(s.type == VOLUME_MESH_VERTEX_HEXAHEDRON_IJK ? Scene.F.at(Math.floor(p[0]) + .5, .5, .5) : Scene.f(p), colors.get(0).get(n), 1e-9);
			}
		}
		// A null mesh with the unstructured surface type has no streamline manager.
		assertThrows(UnsupportedOperationException.class, () -> new MxStreamlineExtractorManager(null, SURFACE_MESH_UNSTRUCTURED));
	}
}
