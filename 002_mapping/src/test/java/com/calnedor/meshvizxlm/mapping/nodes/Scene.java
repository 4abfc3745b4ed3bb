package com.calnedor.meshvizxlm.mapping.nodes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoMFInt64;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoGroup;
import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping.CellFilterType;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping.MeshType;
import com.calnedor.meshvizxlm.mapping.elements.MoCellFilterElement;
import com.calnedor.meshvizxlm.mapping.elements.MoDataBindingElement;
import com.calnedor.meshvizxlm.mapping.elements.MoMeshElement;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementI;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementIj;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementIjk;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementI;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementIjk;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;
import com.calnedor.meshvizxlm.testmesh.DataSets;
import com.calnedor.meshvizxlm.testmesh.HexMesh;
import com.calnedor.meshvizxlm.testmesh.Shape;
import com.calnedor.meshvizxlm.testmesh.VertexHexMesh;
import com.calnedor.meshvizxlm.testmesh.VolumeMesh;

import java.util.stream.LongStream;

/**
 * The traversal state the property nodes of a scene graph would leave (MoMesh, MoCellFilter, MoDataBinding,
 * MoScalarSet*, MoVec3Set*), filled through the elements, and the linear fields put on it.
 */
final class Scene {
	static final DataSets.F<Double> F = (x, y, z) -> x + 2 * y + 4 * z;
	static final DataSets.F<double[]> V = (x, y, z) -> new double[] {1, 0, 0};

	final SoState state = new SoState();
	final MiMesh mesh;
	final MeshType type;

	Scene(MiMesh mesh, MeshType type) {
		this.mesh = mesh;
		this.type = type;
		MoMeshElement.set(state, null, type, mesh, null, MxTimeStamp.getTimeStamp());
	}

	/** 2 x 2 x 2 unit cubes of each volume mesh type, with their data; hexahedron IJK data per node. */
	static Scene[] volumes() {
		return new Scene[] {
				new Scene(new VolumeMesh(2, 2, 2, Shape.HEXAHEDRON, null), MeshType.VOLUME_MESH_UNSTRUCTURED).data(),
				new Scene(new HexMesh(2, 2, 2, null), MeshType.VOLUME_MESH_HEXAHEDRON_IJK).data().binding(MoDataBinding.DataBinding.PER_NODE),
				new Scene(new VertexHexMesh(2, 2, 2, null), MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK).data()};
	}

	static double f(double[] p) {
		return F.at(p[0], p[1], p[2]);
	}

	Scene binding(MoDataBinding.DataBinding binding) {
		MoDataBindingElement.set(state, null, binding);
		return this;
	}

	Scene filter(CellFilterType type, MiCellFilter filter) {
		MoCellFilterElement.set(state, null, type, filter);
		return this;
	}

	/**
	 * Scalar set 0: F, and vector set 0, on the sets the mesh type takes: per cell on vertex-hexahedron IJK meshes
	 * (their cells share no nodes) and curvilinear surfaces, per node on the others.
	 */
	Scene data() {
		if (type == MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK) {
			MoScalarSetElementIjk.add(state, null, new DataSets.ScalarIjk("f", DataBinding.PER_CELL, F));
			MoVec3SetElementIjk.add(state, null, new DataSets.Vec3Ijk("v", DataBinding.PER_CELL, V));
		} else if (type == MeshType.SURFACE_MESH_CURVILINEAR) {
			MoScalarSetElementIj.add(state, null, new DataSets.ScalarIj("f", DataBinding.PER_CELL, F));
		} else {
			MiGeometryI geometry = mesh instanceof MiVolumeMeshHexahedronIjk<?, ?> hex ? hex.getGeometry() : ((MiMeshUnstructuredI<?, ?, ?>) mesh).getGeometry();
			MoScalarSetElementI.add(state, null, new DataSets.ScalarI("f", DataBinding.PER_NODE, geometry::getCoord, F));
			MoVec3SetElementI.add(state, null, new DataSets.Vec3I("v", DataBinding.PER_NODE, geometry::getCoord, V));
		}
		return this;
	}

	/**
	 * The colour set 0 of the state, of the kind the mesh type and data binding take, as
	 * MoMeshRepresentation.resolveScalarSet* read it when no colour node is given (the managers' colour methods that
	 * go through them cannot run here: MoMeshRepresentation is a node class, whose initialiser runs the licence check).
	 */
	MiDataSet colorSet() throws Exception {
		if (type == MeshType.SURFACE_MESH_CURVILINEAR)
			return MxAttributesManager.getScalarSetIj(state, 0);
		return MxExtractorManager.usesSetI(state, type) ? MxAttributesManager.getScalarSetI(state, 0) : MxAttributesManager.getScalarSetIjk(state, 0);
	}

	/** What MxAttributesManager reads of the state, with a cell range as MoCellRangesElement gives it (-1: none). */
	MxAttributesManager.Mesh attributes(long[] begin, long[] end) {
		MxAttributesManager.Mesh attributes = new MxAttributesManager().getMesh(state);
		if (begin != null) {
			attributes.begin = begin;
			attributes.end = end;
		}
		return attributes;
	}

	static SoMFInt64 values(long... values) {
		SoMFInt64 field = new SoMFInt64(new SoGroup(), "", SoField.FieldTypes.EXPOSED_FIELD);
		field.setValues(0, values);
		return field;
	}

	void assertSurface(int faces, MeXSurfaceMeshUnstructured<?, ?, ?> mesh, MeXScalardSetI data) {
		assertEquals(faces, assertValues(mesh.getTopology(), mesh.getGeometry(), data));
	}

	/**
	 * Counts the live cells of the extract and checks that the data carry F: per node at the node, per cell at the
	 * centre of the input IJK or IJ cell (a linear field comes back exact).
	 */
	<T extends MiTopologyExplicitI<?> & MeXTopologyI> long assertValues(T topology, MiGeometryI geometry, MeXScalardSetI data) {
		if (data.getBinding() == DataBinding.PER_CELL) {
			for (long c = 0; c < topology.getNumCells(); c++) {
				long i = topology.getInputCellIdI(c);
				long j = topology.getInputCellIdJ(c);
				long k = topology.getInputCellIdK(c);
				if (j == -1) {
					// the input cell as one id, I fastest, on the 2 x 2 (x 2) grids of the tests
					k = i / 4;
					j = i / 2 % 2;
					i %= 2;
				}
				assertEquals(F.at(i + .5, j + .5, type == MeshType.SURFACE_MESH_CURVILINEAR ? 0 : k + .5), data.get(c), 1e-9);
			}
		} else {
			for (long n = topology.getBeginNodeId(); n < topology.getEndNodeId(); n++) {
				assertEquals(f(geometry.getCoord(n)), data.get(n), 1e-9);
			}
		}
		return LongStream.range(0, topology.getNumCells()).filter(c -> !topology.isDead(c)).count();
	}
}
