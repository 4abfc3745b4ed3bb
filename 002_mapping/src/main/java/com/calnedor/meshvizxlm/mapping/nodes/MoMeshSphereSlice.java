/*
 * Extracts a sphere-shaped slice of the mesh found in the traversal state and shows it through a
 * surface-mesh child node. The constructor puts shape hints at index 0 of the content group and
 * the surface node at index 1, and several methods fetch the surface node by that fixed index. On
 * each updateMesh the extractor manager is built from the fetched mesh if none exists yet, and
 * then it receives the fetched mesh. updateSlice then extracts the slice for the current center
 * and radius and hands it to the surface node, together with a color scalar set. invalidate drops
 * the manager so the next update rebuilds it, and the extractor getters return null until one
 * exists.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoSFFloat;
import com.calnedor.inventor.fields.SoSFVec3f;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoShapeHints;
import com.calnedor.meshvizxlm.extractors.slice.MiSphereSliceExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiSphereSliceExtractIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiSphereSliceExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.details.MoMeshDetail;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;

import unnamed.FieldNameTable;

// Displays a sphere slice of a mesh.
public class MoMeshSphereSlice extends MoMeshRepresentation {

	/**
	 * Sphere radius, created in the constructor with a default of 1.0; read as a float and widened
	 * to double in updateSlice.
	 */
	public SoSFFloat radius;
	public SoSFVec3f center = new SoSFVec3f(this, FieldNameTable.decode(""), SoField.FieldTypes.EXPOSED_FIELD, new SbVec3f(0.0f, 0.0f, 0.0f));
	/**
	 * Created by the first updateMesh that finds a supported mesh and set back to null by
	 * invalidate.
	 */
	public MxSphereSliceExtractorManager extractorManager;
	
	@Override
	public void invalidate() {
		super.invalidate();
		
		// Dropping the manager makes the next updateMesh build a new one from whatever mesh the
		// state then holds.
		extractorManager = null;
		try {
			// Child 1 is the surface node inserted by the constructor; a failed cast or a missing
			// child is ignored so invalidation does not throw.
			MoSurfaceMesh surfaceMeshNode = (MoSurfaceMesh) content.getChild(1);
			if (surfaceMeshNode != null) surfaceMeshNode.invalidate();
		}
		catch (Exception e) {
		}
	}

	@Override
	public MiScalardSetI getScalarSet2(SoState state, int colorSetIndex)
	{
		// Without a manager there is nothing to query, so a message is printed and null returned
		// instead of throwing.
		if (extractorManager == null)
			{
			System.err.println(MoMeshDetail.decode(""));
			return null;
			}
		try {
			return extractorManager.getScalarSet(state,colorSetIndex);
			}
		catch (Exception e) {
			// Any failure in the manager is printed with its stack trace and turned into a null
			// result.
			System.err.println("" + e.getMessage());
			e.printStackTrace();
			return null;
			}
	}
	
	@Override
	public MiMesh getMesh() {
		try {
			// Delegates to the surface node at child 1; any failure while reading it yields null.
			MoSurfaceMesh surfaceMeshNode = (MoSurfaceMesh) content.getChild(1);
			return surfaceMeshNode.getMesh();
		}
		catch (Exception e) {
			return null;
		}
	}

	public MiSphereSliceExtractIjk getIjkExtractor() {
		// Null before the first successful updateMesh and again after invalidate.
		if (extractorManager == null)
			return null;
		return extractorManager.getIjkExtractor();
	}

	@Override
	public MiVec3dSetI getVectorSet(SoState state, int vectorSetIndex) {
		
		if (extractorManager == null)
		{
			System.err.println(FieldNameTable.decode(""));
			return null;
				}
			
		try {
			// Same null and failure handling as getScalarSet2, for vector sets.
			return extractorManager.getVectorSet(state, vectorSetIndex);
		}
		catch (Exception e) {
			System.err.println("" + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	public MoMeshSphereSlice()
	{
		// A default radius of 1.0 with the center at the origin gives a unit sphere around the
		// origin.
		radius = new SoSFFloat(this, MoMeshDetail.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 1.0f);

		// Index 0 holds the hints (counterclockwise vertices, convex faces, unknown shape type) so
		// they apply to the surface node traversed after them.
		SoShapeHints hints = new SoShapeHints();
		hints.vertexOrdering.setValue(SoShapeHints.VertexOrderings.COUNTERCLOCKWISE);
		hints.faceType.setValue(SoShapeHints.FaceTypes.CONVEX);
		hints.shapeType.setValue(SoShapeHints.ShapeTypes.UNKNOWN_SHAPE_TYPE);
		content.insertChild(hints, 0);
		
		MoSurfaceMesh surfaceMeshNode = new MoSurfaceMesh();
		// The surface node has to stay at index 1: invalidate, getMesh, getMeshType and
		// updateSlice all fetch it by that index.
		content.insertChild(surfaceMeshNode, 1);
		
		extractorManager = null;
		}

	public MiSphereSliceExtractHexahedronIjk getHexahedronIjkExtractor() {

		if (extractorManager == null)
			return null;
		return extractorManager.getHexahedronIjkExtractor();
	}
	
	@Override
	public MoMeshVizDataMapping.MeshType getMeshType() {
		
		try {
			// Any failure reading child 1 is reported as UNDEFINED_MESH rather than thrown.
			MoSurfaceMesh surfaceMeshNode = (MoSurfaceMesh) content.getChild(1);
			return surfaceMeshNode.getMeshType();
		}
		catch (Exception e) {
			return MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
		}
	}

	public MiSphereSliceExtractUnstructured getUnstructuredExtractor() {

		if (extractorManager == null)
			return null;
		return extractorManager.getUnstructuredExtractor();
	}
	
	@Override 
	public void updateMesh(SoAction action) {
		
		SoState state = action.getState();
		MxAttributesManager.Mesh mesh = fetchMesh(state);
		// When the state holds no mesh nothing happens and an existing manager is kept.
		if (! ((mesh.mesh == null))) {

			// For an unsupported mesh type a message is printed and the manager stays null, so
			// creation is tried again on the next update.
			if (extractorManager == null) {
				try {
					extractorManager = new MxSphereSliceExtractorManager(mesh.mesh, mesh.meshType);
					extractorManager.setExtractorCallback(extractorCallback);
				}
				catch (UnsupportedOperationException e) {
					System.err.println(FieldNameTable.decode(""));
				}
			}

			if (extractorManager != null) {
				extractorManager.updateCellRange(mesh);
				updateSlice(state);
			}
		}
	}
	
	/**
	 * Expects a non-null extractorManager, which updateMesh checks before calling it; any other
	 * caller must ensure the same.
	 */
	public void updateSlice(SoState state) {

		SbVec3f center2 = center.getValue();
		double myRadius = radius.getValue();

		// The float center is copied component by component into a double vector, e.g. (1.5f, 0f,
		// -2f) becomes (1.5, 0.0, -2.0).
		MeXSurfaceMeshUnstructured sliceMesh = extractorManager.extractSlice(state, new SbVec3d(center2.array[0], center2.array[1], center2.array[2]), myRadius);
		// A null slice leaves the surface node showing its previous content.
		if (sliceMesh != null) {
			try {
				MoSurfaceMesh surfaceNode = (MoSurfaceMesh) content.getChild(1);
				if (surfaceNode == null) {
					System.err.println(MoMeshDetail.decode(""));
					invalidate();
				}
				else {
					// The color set is extracted for the current colorScalarSetNode and
					// colorScalarSetId values and passed to the surface node with the slice and
					// meshInfo.
					MeXScalardSetI colorSet = extractorManager.extractScalarSet(state, colorScalarSetNode.getValue(), colorScalarSetId.getValue(), meshInfo);
					surfaceNode.setSurfaceMesh(sliceMesh, colorSet,  meshInfo);
				}
			}
			catch (Exception e) {
				// Any failure while updating the surface node is printed and the node invalidated,
				// so the next updateMesh starts with a fresh manager.
				System.err.println(FieldNameTable.decode(""));
				System.err.println(e.getMessage());
				e.printStackTrace();
				invalidate();
			}
		}
	}

} // end of com.calnedor.meshvizxlm.mapping.nodes.MoMeshSphereSlice class
