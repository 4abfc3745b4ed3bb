/*
 * Extracts a surface from the mesh found in the traversal state and shows it through the
 * surfaceMesh node, which the constructor adds to the content group. updateMesh builds the
 * extractor manager the first time it finds a mesh, hands it the fetched mesh and then runs
 * extractSurface. extractSurface pushes the extracted surface and its color set into the node.
 * Extraction and coloring failures, and unsupported mesh types, call invalidate, which clears both
 * the manager and the node so a later update starts over.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.details.MoMeshRepresentationDetail;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;

public class MoMeshSurface extends MoMeshRepresentation
{
	public MoSurfaceMesh surfaceMesh = new MoSurfaceMesh();
	/**
	 * Null until updateMesh finds a supported mesh, and again after invalidate.
	 */
	private MxSurfaceExtractorManager extractorManager;
	
	@Override
	public void invalidate() {
		super.invalidate();
		extractorManager = null;
		surfaceMesh.invalidate();
	}
	
	@Override
	public MoMeshVizDataMapping.MeshType getMeshType() {
		
		return ((surfaceMesh == null) ? MoMeshVizDataMapping.MeshType.UNDEFINED_MESH : surfaceMesh.getMeshType());
	}

	@Override
	public MiMesh getMesh() {
		
		return ((surfaceMesh == null) ? null : surfaceMesh.getMesh());
	}
	
	@Override 
	public void updateMesh(SoAction action) {
		
		SoState state = action.getState();
		MxAttributesManager.Mesh mesh = fetchMesh(state);
		if ( !(mesh.mesh == null))
		{
			if (extractorManager == null) {
				try {
					extractorManager = new MxSurfaceExtractorManager(mesh.mesh, mesh.meshType);
					extractorManager.setExtractorCallback(extractorCallback);
				}
				catch (UnsupportedOperationException e) {
					// An unsupported mesh type prints a message and invalidates, clearing the
					// displayed surface; creation is tried again on the next update.
					System.err.println(MoMeshRepresentationDetail.decode(""));
					invalidate();
				}
			}

			if (extractorManager != null) {
				extractorManager.updateCellRange(mesh);
				extractSurface(state, mesh.meshType);
			}
		}
	}
	
	private void extractSurface(SoState state, MoMeshVizDataMapping.MeshType meshType)
	{
		// This local shadows the surfaceMesh field; the display node is reached as
		// this.surfaceMesh below.
		MeXSurfaceMeshUnstructured surfaceMesh = null;
		try {
			surfaceMesh = extractorManager.extractSurfaceMesh(state);
		}
		catch (Exception e) {
			System.err.println("MoMeshSurface.extract\n" + e.getMessage());
			e.printStackTrace();
			// After a failed extraction the local stays null, so the coloring step below is
			// skipped.
			invalidate();
		}
		
		if (surfaceMesh != null)
		{
			try {
				// The color set comes from the current colorScalarSetNode and colorScalarSetId,
				// and is handed to the node with the surface and meshInfo.
				MeXScalardSetI colorSet = extractorManager.extractScalarSet(state, colorScalarSetNode.getValue(), colorScalarSetId.getValue(), meshInfo);
				this.surfaceMesh.setSurfaceMesh(surfaceMesh, colorSet, meshInfo);
			}
			catch (Exception e) {
				System.err.println("MoMeshSurface.extract\n" + e.getMessage());
				e.printStackTrace();
				invalidate();
			}
		}
	}

	public MoMeshSurface()
	{
		content.addChild(surfaceMesh);
		extractorManager = null;
	}

}
