package com.calnedor.meshvizxlm.mapping.nodes;

import static com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping.MeshType.SURFACE_MESH_CURVILINEAR;
import static com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping.MeshType.SURFACE_MESH_UNSTRUCTURED;
import static com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping.CellFilterType;
import com.calnedor.meshvizxlm.mesh.Dimension;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.testmesh.CurvilinearSurfaceMesh;
import com.calnedor.meshvizxlm.testmesh.DataSets;
import com.calnedor.meshvizxlm.testmesh.Shape;
import com.calnedor.meshvizxlm.testmesh.SurfaceMesh;

import org.junit.jupiter.api.Test;

import unnamed.CurvilinearSurfaceExtractor;
import unnamed.SurfaceExtractor;

/**
 * Skin, surface, outline and slab as their nodes run them: manager from the state's mesh, cell range, extraction
 * with the state's filter, colour set from the state. Each case: 2 x 2 x 2 unit cubes (2 x 2 squares) with the data
 * of Scene.data.
 */
class SurfaceManagersTest {
	@Test
	void skin() throws Exception {
		// the bottom layer (4 cubes) by a cell range, by a filter, by an IJK cell range: 16 faces
		Scene[] scenes = Scene.volumes();
		Scene hex = scenes[1].filter(CellFilterType.CELL_FILTER_IJK, DataSets.filterIjk((i, j, k) -> k == 0));
		long[][] ranges = {{0}, {4}, null, null, {0, 0, 0}, {2, 2, 1}};
		int n = 0;
		for (Scene s : scenes) {
			MxSkinExtractorManager skin = new MxSkinExtractorManager(s.mesh, s.type);
			skin.prepareExtraction(s.attributes(ranges[n++], ranges[n++]), Scene.values(), Scene.values());
			s.assertSurface(16, skin.extractSkin(s.state), skin.extractDataSet(s.colorSet()));
		}
		assertThrows(Exception.class, () -> new MxSkinExtractorManager(hex.mesh, hex.type).getDataSet(hex.binding(MoDataBinding.DataBinding.AUTO).state, null, 0, null));
		assertThrows(UnsupportedOperationException.class, () -> new MxSkinExtractorManager(null, SURFACE_MESH_UNSTRUCTURED));
	}

	@Test
	void surface() {
		// 3 of 4 squares (cell 0 filtered out), 2 of 4 by a cell range; the colour set is read as in Scene.colorSet
		Scene unstructured = new Scene(new SurfaceMesh(2, 2, Shape.QUADRANGLE, null), SURFACE_MESH_UNSTRUCTURED).data()
				.filter(CellFilterType.CELL_FILTER_I, DataSets.filterI(c -> c != 0));
		MxSurfaceExtractorManager surface = new MxSurfaceExtractorManager(unstructured.mesh, unstructured.type);
		surface.updateCellRange(unstructured.attributes(null, null));
		unstructured.assertSurface(3, surface.extractSurfaceMesh(unstructured.state),
				((SurfaceExtractor) surface.unstructuredExtractor).extractScalars(MxAttributesManager.getScalarSetI(unstructured.state, 0)));
		// the minimum of a per cell set (cell c holds c) follows a new cell range: cells 2 and 3
		DataSets.ScalarI cells = new DataSets.ScalarI("c", DataBinding.PER_CELL, c -> new double[] {c, 0, 0}, (x, y, z) -> x);
		assertEquals(0, ((SurfaceExtractor) surface.unstructuredExtractor).extractScalars(cells).getMin());
		surface.updateCellRange(unstructured.attributes(new long[] {2}, new long[] {4}));
		assertEquals(2, ((SurfaceExtractor) surface.unstructuredExtractor).extractScalars(cells).getMin());

		Scene curvilinear = new Scene(new CurvilinearSurfaceMesh(2, 2, null), SURFACE_MESH_CURVILINEAR).data();
		surface = new MxSurfaceExtractorManager(curvilinear.mesh, curvilinear.type);
		surface.updateCellRange(curvilinear.attributes(new long[] {0, 0}, new long[] {2, 1}));
		curvilinear.assertSurface(2, surface.extractSurfaceMesh(curvilinear.state),
				((CurvilinearSurfaceExtractor) surface.ijExtractor).extractScalarSet(MxAttributesManager.getScalarSetIj(curvilinear.state, 0)));
		assertThrows(UnsupportedOperationException.class, () -> new MxSurfaceExtractorManager(null, VOLUME_MESH_UNSTRUCTURED));
	}

	@Test
	void outline() throws Exception {
		// the 12 box edges of each volume mesh, cut in 2 at the middle nodes: 24 segments; the square's border: 8
		Scene[] v = Scene.volumes();
		for (Scene s : new Scene[] {v[0], v[1], v[2], new Scene(new CurvilinearSurfaceMesh(2, 2, null), SURFACE_MESH_CURVILINEAR).data()}) {
			MxOutlineExtractorManager outline = new MxOutlineExtractorManager(s.mesh, s.type);
			outline.updateCellRange(s.attributes(null, null));
			MeXLineMeshUnstructured<?, ?, ?> lines = outline.extractMesh(outline.getCellFilter(s.state));
			assertEquals(s.type == SURFACE_MESH_CURVILINEAR ? 8 : 24, s.assertValues(lines.getTopology(), lines.getGeometry(), outline.getScalarSet(s.state, 0)));
		}
		assertThrows(UnsupportedOperationException.class, () -> new MxOutlineExtractorManager(null, SURFACE_MESH_UNSTRUCTURED));
	}

	@Test
	void slab() throws Exception {
		// the slab of cells k = 1 (2 x 2 cubes, thickness 1): its 2 x 2 faces on each side of K and 8 around
		Scene[] v = Scene.volumes();
		for (Scene s : new Scene[] {v[1], v[2]}) {
			MxSlabExtractorManager slab = new MxSlabExtractorManager(s.mesh, s.type);
			slab.updateCellRange(s.attributes(null, null));
			s.assertSurface(16, slab.extractSlab(1, 1, Dimension.K, s.state), slab.extractDataSet(s.colorSet()));
		}
		assertThrows(UnsupportedOperationException.class, () -> new MxSlabExtractorManager(null, VOLUME_MESH_UNSTRUCTURED));
	}
}
