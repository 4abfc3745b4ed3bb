/*
 * Runs a skin extraction in the background of an MxExtractionThread subclass that is joined to an
 * MxSkinExtractorManager. The subclass's launchExtration does the work on the manager, and its
 * scheduleUpdateSensor releases a semaphore so the test can wait for the update request. The test
 * checks that a finished extraction is handed over on the next run, and that one cancelled from
 * the callback hands nothing over.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import static com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;
import com.calnedor.meshvizxlm.testmesh.DataSets;
import com.calnedor.meshvizxlm.testmesh.VertexHexMesh;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The background skin extraction of MoMeshSkin: the thread joined to the skin manager as the node joins them.
 */
class ExtractionThreadTest {
	@Test
	void extractsInBackgroundAndHonoursCancel() throws Exception {
		// A 2 x 2 x 2 vertex-hexahedron mesh, with F per cell from Scene.data.
		Scene s = new Scene(new VertexHexMesh(2, 2, 2, null), VOLUME_MESH_VERTEX_HEXAHEDRON_IJK).data();
		MxSkinExtractorManager skin = new MxSkinExtractorManager(s.mesh, s.type);
		// It starts with no permits, so tryAcquire succeeds only after an update has been
		// requested.
		Semaphore updates = new Semaphore(0);
		var thread = new MxExtractionThread<MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI>>() {
			public void updateNode() {
			}

			@Override
			public void scheduleUpdateSensor() {
				// The thread's own scheduling still runs; the release only adds a signal for the
				// test.
				super.scheduleUpdateSensor();
				updates.release();
			}

			public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> cloneExtractedMesh() {
				return skin.cloneExtractedMesh();
			}

			// Callback and cell range go to the manager before extracting, so the mesh and the
			// data come from one filtered extraction.
			public ExtractionResults launchExtration(ProgressIndicator progress, MiCellFilter cellFilter, MiDataSet dataSet, long[] begin, long[] end) {
				skin.setExtractorCallback(progress);
				skin.setCellRange(begin, end);
				ExtractionResults results = new ExtractionResults();
				results.mesh = skin.extractSkinWithFilter(cellFilter);
				results.scalarSet = skin.extractDataSet(dataSet);
				return results;
			}
		};
		// ExtractionInputs is an inner class, so it is built from this thread instance.
		var inputs = thread.new ExtractionInputs();
		inputs.cellFilter = skin.getCellFilter(s.state);
		inputs.dataSet = s.colorSet();

		// the first run starts the extraction; once done, it asks for an update and the next run hands the copies over
		assertNull(thread.run(inputs, true));
		assertTrue(updates.tryAcquire(10, TimeUnit.SECONDS));
		var results = thread.run(inputs, false);
		// The skin of a 2 x 2 x 2 block is 6 sides of 2 x 2 faces, which makes 24.
		s.assertSurface(24, results.mesh, results.scalarSet);

		// cancelled from the callback (a new filter: the lower layer), the extraction hands nothing over and asks for no update
		CountDownLatch cancelled = new CountDownLatch(1);
		inputs.cellFilter = DataSets.filterIjk((i, j, k) -> k == 0);
		inputs.callback = new MiExtractorCallback() {
			public void beginCallback(boolean topologyChanged, boolean geometryChanged, boolean dataChanged) {
				cancelled.countDown();
				// The latch is counted down before the throw, so the test knows the callback was
				// reached.
				throw new CancellationException();
			}

			public void endCallback(boolean topologyChanged, boolean geometryChanged, boolean dataChanged) {
			}
		};
		thread.run(inputs, true);
		assertTrue(cancelled.await(10, TimeUnit.SECONDS));
		// A second without a permit shows that no update was asked for.
		assertFalse(updates.tryAcquire(1, TimeUnit.SECONDS));
		assertNull(thread.run(inputs, false));
	}
}
