package com.calnedor.meshvizxlm.mapping.nodes;

import static com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping.MeshType.SURFACE_MESH_UNSTRUCTURED;
import static com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED;
import static com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementI;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementIjk;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.testmesh.DataSets;
import com.calnedor.meshvizxlm.testmesh.GridGeometry;

import org.junit.jupiter.api.Test;

/**
 * Plane, cylinder and sphere slices and isosurfaces as their nodes run them, on 2 x 2 x 2 unit cubes of each volume
 * mesh type with F per node (per cell on vertex-hexahedron meshes), coloured by the state's set 0.
 */
class SliceManagersTest {
	@Test
	void planeSlice() throws Exception {
		// z = 0.5 cuts each of the 4 lower cubes in a square; only unstructured meshes give their 12 edges as lines
		SbVec3d normal = new SbVec3d(0, 0, 1);
		for (Scene s : Scene.volumes()) {
			MxPlaneSliceExtractorManager slice = new MxPlaneSliceExtractorManager(s.mesh, s.type);
			slice.updateCellRange(s.attributes(null, null));
			s.assertSurface(4, slice.extractSurfaceMesh(s.state, normal, .5), slice.getScalarSet(s.state, 0));
			MeXLineMeshUnstructured<?, ?, ?> lines = slice.extractLineMesh(s.state, normal, .5);
			if (s.type == VOLUME_MESH_UNSTRUCTURED)
				assertEquals(12, s.assertValues(lines.getTopology(), lines.getGeometry(), slice.getScalarSet(s.state, 0)));
			else
				assertNull(lines);
		}
		assertThrows(UnsupportedOperationException.class, () -> new MxPlaneSliceExtractorManager(null, SURFACE_MESH_UNSTRUCTURED));
	}

	@Test
	void cylinderSlice() throws Exception {
		// the cylinder of radius 0.5 round the middle vertical line cuts each of the 8 cubes once
		for (Scene s : Scene.volumes()) {
			MxCylinderSliceExtractorManager slice = new MxCylinderSliceExtractorManager(s.mesh, s.type);
			slice.updateCellRange(s.attributes(null, null));
			s.assertSurface(8, slice.extractSlice2(s.state, new SbVec3d(1, 1, 0), .5, new SbVec3d(0, 0, 1)), slice.getScalarSet(s.state, 0));
		}
		assertThrows(UnsupportedOperationException.class, () -> new MxCylinderSliceExtractorManager(null, SURFACE_MESH_UNSTRUCTURED));
	}

	@Test
	void sphereSlice() throws Exception {
		// the sphere of radius 0.5 round the middle node cuts a corner off each of the 8 cubes
		for (Scene s : Scene.volumes()) {
			MxSphereSliceExtractorManager slice = new MxSphereSliceExtractorManager(s.mesh, s.type);
			slice.updateCellRange(s.attributes(null, null));
			s.assertSurface(8, slice.extractSlice(s.state, new SbVec3d(1, 1, 1), .5), slice.getScalarSet(s.state, 0));
		}
		assertThrows(UnsupportedOperationException.class, () -> new MxSphereSliceExtractorManager(null, SURFACE_MESH_UNSTRUCTURED));
	}

	@Test
	void isosurface() throws Exception {
		// set 1 holds z per node (per cell on vertex-hexahedron meshes, which take no other): its isosurface 0.75 is
		// the square of each of the 4 lower cubes (12 edges)
		for (Scene s : Scene.volumes()) {
			DataSets.F<Double> z = (x, y, zz) -> zz;
			if (s.type == VOLUME_MESH_VERTEX_HEXAHEDRON_IJK)
				MoScalarSetElementIjk.add(s.state, null, new DataSets.ScalarIjk("z", DataBinding.PER_CELL, z));
			else
				MoScalarSetElementI.add(s.state, null, new DataSets.ScalarI("z", DataBinding.PER_NODE, new GridGeometry(2, 2, 2)::getCoord, z));
			MxIsosurfExtractorManager iso = new MxIsosurfExtractorManager(s.mesh, s.type);
			iso.updateCellRange(s.attributes(null, null));
			s.assertSurface(4, iso.extractIsosurface(.75f, s.state, 1), iso.getScalarSet(s.state, 0));
			MeXLineMeshUnstructured<?, ?, ?> lines = iso.extractLineMesh(.75f, s.state, 1);
			if (s.type == VOLUME_MESH_UNSTRUCTURED)
				assertEquals(12, s.assertValues(lines.getTopology(), lines.getGeometry(), iso.getScalarSet(s.state, 0)));
			else
				assertNull(lines);
		}
		assertThrows(UnsupportedOperationException.class, () -> new MxIsosurfExtractorManager(null, SURFACE_MESH_UNSTRUCTURED));
	}
}
