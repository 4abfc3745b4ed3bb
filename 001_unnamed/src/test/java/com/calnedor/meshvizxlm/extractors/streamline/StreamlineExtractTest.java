/*
 * Tests the streamline extractors on IJK, hexahedron IJK and unstructured surface and volume
 * meshes in a constant field, so point can give every expected point in closed form. assertLine
 * checks point count, segment count and positions, and assertLinear checks values interpolated
 * from LINEAR along the line. Each test sets direction, maximum length, step count, minimum speed
 * or life time before extracting. Lines and their data sets come back as lists with one entry per
 * seed, and the data sets are taken after extractStreamlines.
 */
package com.calnedor.meshvizxlm.extractors.streamline;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;
import com.calnedor.meshvizxlm.testmesh.Callbacks;
import com.calnedor.meshvizxlm.testmesh.DataSets;
import com.calnedor.meshvizxlm.testmesh.HexMesh;
import com.calnedor.meshvizxlm.testmesh.Shape;
import com.calnedor.meshvizxlm.testmesh.SurfaceMesh;
import com.calnedor.meshvizxlm.testmesh.VertexHexMesh;
import com.calnedor.meshvizxlm.testmesh.VolumeMesh;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Constant field of speed 2 along (0.6, 0.8, 0) on 4 by 4 (by 1) unit cells: steps are 0.3 (the
 * default factor times the longest edge), so point n lies 0.3 n from the seed along the field.
 */
class StreamlineExtractTest {
	/**
	 * Speed is |(1.2, 1.6, 0)| = 2, in the direction (0.6, 0.8, 0).
	 */
	static final DataSets.F<double[]> FIELD = (x, y, z) -> new double[] {1.2, 1.6, 0};
	static final DataSets.F<Double> LINEAR = (x, y, z) -> 1 + 2 * x - 3 * y + 4 * z;

	static double[] point(double[] seed, double along) {
		// z stays at the seed's value, as the field has no z part.
		return new double[] {seed[0] + .6 * along, seed[1] + .8 * along, seed[2]};
	}

	/** Checks the line has count points, 0.3 apart along the field (against it when step < 0). */
	static void assertLine(MeXLineMeshCurvilinear<?, ?> line, int count, double[] seed, double step) {
		assertEquals(count, line.getGeometry().getSize());
		// count points are joined by count − 1 segments, so a lone seed has none.
		assertEquals(count - 1, line.getTopology().getNumCells());
		for (int n = 0; n < count; n++) {
			assertArrayEquals(point(seed, n * step), line.getGeometry().getCoord(n), 1e-9);
		}
	}

	static DataSets.Vec3I field(MiGeometryI geometry) {
		return new DataSets.Vec3I("v", DataBinding.PER_NODE, geometry::getCoord, FIELD);
	}

	static void assertLinear(MeXScalardSetI values, int count, double[] seed, double step) {
		assertEquals(count, values.getSize());
		for (int n = 0; n < count; n++) {
			double[] p = point(seed, n * step);
			assertEquals(LINEAR.at(p[0], p[1], p[2]), values.get(n), 1e-9);
		}
	}

	@Test
	void vertexHexahedronIjkEndsAtBoundary() {
		MiStreamlineExtractIjk extract = MiStreamlineExtractIjk.getNewInstance(new VertexHexMesh(4, 4, 1, null));
		double[] seed = {.5, .5, .5};
		// The two seeds are passed as varargs and give one line each.
		List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> lines = extract.extractStreamlines(new DataSets.Vec3Ijk("v", DataBinding.PER_CELL, FIELD), null, seed, new double[] {5, 1, .5});
		// y = 0.5 + 0.24 n stays below 4 up to n = 14; a seed outside gives its point alone
		assertLine(lines.get(0), 15, seed, .3);
		assertLine(lines.get(1), 1, new double[] {5, 1, .5}, 0);
		MeXScalardSetI values = extract.extractScalarSet(new DataSets.ScalarIjk("s", DataBinding.PER_CELL, LINEAR)).get(0);
		assertEquals(15, values.getSize());
		for (int n = 0; n < 15; n++) {
			double[] p = point(seed, n * .3);
			// Per-cell values are constant inside a cell, so point n must carry LINEAR at the
			// center of the unit cell holding it, found by flooring; e.g. n = 2 at (0.86, 0.98)
			// gives LINEAR(0.5, 0.5, 0.5) = 2.5.
			assertEquals(LINEAR.at(Math.floor(p[0]) + .5, Math.floor(p[1]) + .5, .5), values.get(n), 1e-12);
		}
	}

	@Test
	void hexahedronIjkBackwardToMaxLength() {
		HexMesh mesh = new HexMesh(4, 4, 1, null);
		MiStreamlineExtractHexahedronIjk extract = MiStreamlineExtractHexahedronIjk.getNewInstance(mesh);
		extract.setIntegrationDirection(IntegrationDirection.BACKWARD);
		// With max length 1, three steps reach 0.9 and the fourth, to 1.2, passes the limit and is
		// kept, giving 5 points.
		extract.setMaxLength(1);
		double[] seed = {3.5, 3.5, .5};
		// Backward runs against the field, hence step −0.3 from the seed (3.5, 3.5).
		assertLine(extract.extractStreamlines(field(mesh.getGeometry()), null, seed).get(0), 5, seed, -.3);
		assertLinear(extract.extractScalarSet(new DataSets.ScalarI("s", DataBinding.PER_NODE, mesh.getGeometry()::getCoord, LINEAR)).get(0), 5, seed, -.3);
	}

	@Test
	void surfaceStepCountAndMinSpeed() {
		SurfaceMesh mesh = new SurfaceMesh(4, 4, Shape.QUADRANGLE, null);
		MiStreamlineExtractUnstructured extract = MiStreamlineExtractUnstructured.getNewInstance(mesh);
		// 3 steps give 4 points counting the seed.
		extract.setIntegrationMaxStepNumber(3);
		double[] seed = {.5, .5, 0};
		assertLine(extract.extractStreamlines(field(mesh.getGeometry()), null, seed).get(0), 4, seed, .3);
		assertLinear(extract.extractScalarSet(new DataSets.ScalarI("s", DataBinding.PER_NODE, mesh.getGeometry()::getCoord, LINEAR)).get(0), 4, seed, .3);
		// A min speed of 3 is above the field's speed 2, so the line stops at its seed.
		extract.setMinSpeed(3);
		assertLine(extract.extractStreamlines(field(mesh.getGeometry()), null, seed).get(0), 1, seed, 0);
	}

	@Test
	void volumeUnstructuredLifeTime() {
		VolumeMesh mesh = new VolumeMesh(4, 4, 1, Shape.HEXAHEDRON, null);
		MiStreamlineExtractUnstructured extract = MiStreamlineExtractUnstructured.getNewInstance(mesh);
		// each step lasts 0.3 / 2: the seventh one passes a life time of 1
		extract.setMaxLifeTime(1);
		double[] seed = {.5, .5, .5};
		// Seven steps plus the seed give 8 points.
		assertLine(extract.extractStreamlines(field(mesh.getGeometry()), null, seed).get(0), 8, seed, .3);
		MeXVec3dSetI vectors = extract.extractVec3Set(field(mesh.getGeometry())).get(0);
		assertEquals(8, vectors.getSize());
		// Each vector is the constant field; the last point is checked.
		assertArrayEquals(FIELD.at(0, 0, 0), vectors.get(7), 1e-12);
	}

	@Test
	void newSeedOfTheFirstLineRefreshesItsDataInOneCallbackPair() {
		// line 0 moves, line 1 stays: the data of line 0 alone are out of date
		double[] still = {2.5, .5, .5};
		List<String> expected = List.of("begin 110", "end 110", "begin 001", "end 001");
		MiStreamlineExtractIjk ijk = MiStreamlineExtractIjk.getNewInstance(new VertexHexMesh(4, 4, 1, null));
		DataSets.Vec3Ijk v = new DataSets.Vec3Ijk("v", DataBinding.PER_CELL, FIELD);
		DataSets.ScalarIjk s = new DataSets.ScalarIjk("s", DataBinding.PER_CELL, LINEAR);
		// These first calls set up the state, so the logged calls report only what changes.
		ijk.extractStreamlines(v, null, new double[] {.5, .5, .5}, still);
		ijk.extractScalarSet(s);
		// The new extraction reports geometry and topology once for both lines, then the data set
		// reports one data change.
		assertEquals(expected, Callbacks.of(ijk, () -> ijk.extractStreamlines(v, null, new double[] {1.5, .5, .5}, still), () -> ijk.extractScalarSet(s)));

		SurfaceMesh mesh = new SurfaceMesh(4, 4, Shape.QUADRANGLE, null);
		MiStreamlineExtractUnstructured unstructured = MiStreamlineExtractUnstructured.getNewInstance(mesh);
		DataSets.Vec3I field = field(mesh.getGeometry());
		DataSets.ScalarI values = new DataSets.ScalarI("s", DataBinding.PER_NODE, mesh.getGeometry()::getCoord, LINEAR);
		unstructured.extractStreamlines(field, null, new double[] {.5, .5, 0}, still);
		unstructured.extractScalarSet(values);
		assertEquals(expected, Callbacks.of(unstructured, () -> unstructured.extractStreamlines(field, null, new double[] {1.5, .5, 0}, still), () -> unstructured.extractScalarSet(values)));
	}
}
