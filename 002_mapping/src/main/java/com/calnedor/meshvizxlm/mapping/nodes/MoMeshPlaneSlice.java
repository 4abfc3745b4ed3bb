package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbPlane;
import com.calnedor.inventor.SbVec3d;
import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoSFPlane;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoShapeHints;
import com.calnedor.meshvizxlm.extractors.slice.MiPlaneSliceExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiPlaneSliceExtractIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiPlaneSliceExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.details.MoMeshDetail;
import com.calnedor.meshvizxlm.mapping.elements.MoDrawStyleElement;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshFromPolyhedralMesh;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;

/**
 * Produces a plane slice of a Mesh Domain Mesh in Open Inventor.
 */
public class MoMeshPlaneSlice extends MoMeshRepresentation {
	/** Slicing plane */
	public SoSFPlane plane = new SoSFPlane(
			this,
			MoMeshDetail.lookup(""),
			SoField.FieldTypes.EXPOSED_FIELD,
			new SbPlane(
					new SbVec3f(1.0f, 0.0f, 0.0f),
					0.0f));

	/** Plane slice extractor */
	public MxPlaneSliceExtractorManager sliceExtractor;

	/** Extracted line mesh */
	public MoLineMesh lineMesh;

	/** Extracted surface mesh */
	public MoSurfaceMesh surfaceMesh;

	/**
	 * @return If the mesh is an Unstructured mesh, returns a pointer on the
	 *         slice extractor for this class of mesh. Else returns null.
	 */
	public MiPlaneSliceExtractUnstructured getUnstructuredExtractor() {
		if (sliceExtractor == null)
			return null;
		return sliceExtractor.getUnstructuredExtractor();
	}

	/**
	 * @see MoMeshRepresentation#updateMesh(SoAction)
	 */
	@Override
	public void updateMesh(SoAction action) {
		SoState state = action.getState();
		MxAttributesManager.Mesh mesh = fetchMesh(state);

		if (mesh.mesh != null) {
			// Creation of the slice extractor on a new mesh (if it has changed)
			if (sliceExtractor == null) {
				try {
					sliceExtractor = new MxPlaneSliceExtractorManager(
							mesh.mesh, mesh.meshType);
					sliceExtractor.setExtractorCallback(extractorCallback);
				} catch (UnsupportedOperationException e) {
					System.err
							.println(MoMeshVizDataMapping.lookup(""));
				}
			}

			if (sliceExtractor != null) {
				// Update the slice extractor
				sliceExtractor.updateCellRange(mesh);

				// Extracts the slice meshes
				computeSliceMeshes(state);
			}
		}
	}

	/**
	 * @see MoMeshRepresentation#getMeshType()
	 */
	@Override
	public MoMeshVizDataMapping.MeshType getMeshType() {
		if (surfaceMesh == null)
			return MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
		return surfaceMesh.getMeshType();
	}

	/**
	 * @see MoMeshRepresentation#invalidate()
	 */
	@Override
	public void invalidate() {
		super.invalidate();
		sliceExtractor = null;
		surfaceMesh.invalidate();
	}

	/**
	 * @see MoMeshRepresentation#getScalarSet2(SoState, int)
	 */
	@Override
	public MiScalardSetI getScalarSet2(SoState state, int id) {

		// If the slice extractor is undefined
		if (sliceExtractor == null) {
			System.err
					.println(MoMeshDetail.lookup(""));
			return null;
		}

		// Resolves the scalar set value
		try {
			return sliceExtractor.getScalarSet(state, id);
		} catch (Exception e) {
			System.err.println("" + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Convenience method for generating the slice line and surface meshes.
	 */
	public void computeSliceMeshes(SoState state) {
		// Extracts the line mesh
		SbVec3d normal = new SbVec3d();
		double offset = extractPlaneNormal(state, normal);

		MeXSurfaceMeshUnstructured surfaceMeshResult = null;
		MeXLineMeshFromPolyhedralMesh lineMeshResult = null;

		MoDrawStyleElement.DrawStyle drawStyle = null;

		try {
			drawStyle = MoDrawStyleElement.getDrawStyle(state);

			if (drawStyle.displayEdges || drawStyle.displayPoints)
				lineMeshResult = (MeXLineMeshFromPolyhedralMesh) (sliceExtractor
						.extractLineMesh(state, normal, offset));

			// Extracts a surface Mesh if no line Mesh has been generated
			if (drawStyle.displaySolid
					|| ((lineMeshResult == null) && (drawStyle.displayEdges || drawStyle.displayPoints)))
				surfaceMeshResult = sliceExtractor.extractSurfaceMesh(state,
						normal, offset);
		} catch (Exception e) {
			System.err.println("" + e.getMessage());
			e.printStackTrace();
			invalidate();
		}

		if (lineMeshResult != null) {
			try {
				MeXScalardSetI scalarSet = sliceExtractor
						.resolveScalarSet(state, colorScalarSetNode.getValue(),
								colorScalarSetId.getValue(), meshInfo);
				lineMesh.setLineMesh(
						lineMeshResult, scalarSet, meshInfo);
				surfaceMesh.setSuppressed(true);
			} catch (ClassCastException e) {
				System.err.println(MoMeshDetail.lookup(""));
				e.printStackTrace();
				invalidate();
			} catch (Exception e) {
				System.err.println("" + e.getMessage());
				e.printStackTrace();
				invalidate();
			}
		} else {
			lineMesh.invalidate();
			surfaceMesh.setSuppressed(false);
		}

		if (surfaceMeshResult != null) {
			try {
				MeXScalardSetI scalarSet = sliceExtractor
						.resolveScalarSet(state, colorScalarSetNode.getValue(),
								colorScalarSetId.getValue(), meshInfo);
				surfaceMesh.setSurfaceMesh(
						surfaceMeshResult, scalarSet, meshInfo);
				// Sets the overall normal of the plane slice
				surfaceMesh.setOverallNormal((float) normal.getX(), (float) normal.getY(),
						(float) normal.getZ());
			} catch (Exception e) {
				System.err
						.println(MoMeshVizDataMapping.lookup(""));
				System.err.println(e.getMessage());
				e.printStackTrace();
				invalidate();
			}
		} else {
			surfaceMesh.invalidate();
		}
	}

	/**
	 * @return If the mesh is an IJK mesh returns a pointer on the
	 *         slice extractor for this class of mesh. Else returns null.
	 */
	public MiPlaneSliceExtractIjk getIjkExtractor() {
		if (sliceExtractor == null)
			return null;
		return sliceExtractor.getIjkExtractor();
	}

	/**
	 * @see MoMeshRepresentation#getVectorSet(SoState, int)
	 */
	@Override
	public MiVec3dSetI getVectorSet(SoState state, int id) {
		// If the slice extractor is undefined
		if (sliceExtractor == null) {
			System.err
					.println(MoMeshVizDataMapping.lookup(""));
			return null;
		}

		// Resolves the vector set value
		try {
			return sliceExtractor.getVectorSet(state, id);
		} catch (Exception e) {
			System.err.println("" + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @see MoMeshRepresentation#getMesh()
	 */
	@Override
	public MiMesh getMesh() {
		if (surfaceMesh == null)
			return null;
		return surfaceMesh.getMesh();
	}

	/**
	 * @param state
	 * @param normal
	 *            receives the normal of the plane
	 * @return the distance of the plane from the origin
	 */
	public double extractPlaneNormal(SoState state, SbVec3d normal) {
		SbPlane p = plane.getValue();
		SbVec3f n = p.getNormal();

		normal.setValue(n.getX(), n.getY(), n.getZ());
		return p.getDistanceFromOrigin();
	}

	/**
	 * @see MoMeshRepresentation#MoMeshRepresentation()
	 */
	public MoMeshPlaneSlice() {
		SoShapeHints shapeHints = new SoShapeHints();
		shapeHints.vertexOrdering.setValue(SoShapeHints.VertexOrderings.COUNTERCLOCKWISE);
		shapeHints.faceType.setValue(SoShapeHints.FaceTypes.CONVEX);
		shapeHints.shapeType.setValue(SoShapeHints.ShapeTypes.UNKNOWN_SHAPE_TYPE);
		content.insertChild(shapeHints, 0);

		surfaceMesh = new MoSurfaceMesh();
		content.insertChild(surfaceMesh, 1);

		lineMesh = new MoLineMesh();
		content.addChild(lineMesh);

		sliceExtractor = null;
	}

	/**
	 * @return If the mesh is an Hexahedron IJK mesh returns a pointer on the
	 *         slice extractor for Hexahedron IJK mesh. Else returns null.
	 */
	public MiPlaneSliceExtractHexahedronIjk getHexahedronIjkExtractor() {
		if (sliceExtractor == null)
			return null;
		return sliceExtractor.getHexahedronIjkExtractor();
	}
}
