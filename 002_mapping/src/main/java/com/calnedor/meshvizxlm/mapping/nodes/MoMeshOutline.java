package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.extractors.outline.MiOutlineExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.outline.MiOutlineExtractIj;
import com.calnedor.meshvizxlm.extractors.outline.MiOutlineExtractIjk;
import com.calnedor.meshvizxlm.extractors.outline.MiOutlineExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.details.MoMeshRepresentationDetail;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

import unnamed.MeshCoordinateMapper;
import unnamed.FieldNameTable;

/**
 * Produces an outline of a Mesh Domain Mesh
 */
public class MoMeshOutline extends MoMeshRepresentation {

	/** Outline extractor */
	public MxOutlineExtractorManager outlineExtractor;

	/** Value of the extracted line mesh. */
	public MoLineMesh lineMesh;

	private MxExtractionThread<MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI>> extractionThread;

	/**
	 * @return If the mesh is a Hexahedron IJK Mesh, returns a pointer on the
	 *         outline extractor for this class of mesh. Else returns null.
	 */
	public MiOutlineExtractHexahedronIjk getHexahedronIjkExtractor() {
		if (outlineExtractor == null)
			return null;
		return outlineExtractor.getHexahedronIjkExtractor();
	}

	/**
	 * @return If the mesh is an Unstructured Mesh, returns a pointer on the
	 *         outline extractor for this class of mesh. Else returns null.
	 */
	public MiOutlineExtractUnstructured getUnstructuredExtractor() {
		if (outlineExtractor == null)
			return null;
		return outlineExtractor.getUnstructuredExtractor();
	}

	/**
	 * Convenience method for generating the outline mesh.
	 */
	public void extractOutline(SoState state, MoMeshVizDataMapping.MeshType meshType) {
		MeXLineMeshUnstructured mesh = null;
		try {
			MiCellFilter cellFilter = outlineExtractor
					.getCellFilter(state);
			mesh = outlineExtractor.extractMesh(cellFilter);
		} catch (Exception e) {
			System.err.println("MoMeshOutline.extractOutline\n"
					+ e.getMessage());
			e.printStackTrace();
			invalidate();
		}

		if (mesh != null) {
			try {
				MeXScalardSetI scalarSet = outlineExtractor
						.resolveScalarSet(state, colorScalarSetNode.getValue(),
								colorScalarSetId.getValue(), meshInfo);
				lineMesh.setLineMesh(mesh, scalarSet,
						meshInfo);
			} catch (Exception e) {
				System.err.println(FieldNameTable.lookup(""));
				System.err.println(e.getMessage());
				e.printStackTrace();
				invalidate();
			}
		}
	}

	// Extraction run by the extraction thread
	private MxExtractionThread<MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI>>.ExtractionResults runExtraction(
			MxExtractionThread<?>.ProgressIndicator progress, MiCellFilter cellFilter,
			MiDataSet dataSet, long[] begin, long[] end) throws Exception {
		outlineExtractor.setExtractorCallback(progress);
		// Set updated range (specifically for Structured)
		outlineExtractor.setCellRange(begin, end);

		MxExtractionThread<MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI>>.ExtractionResults result = extractionThread.new ExtractionResults();
		result.mesh = outlineExtractor.extractMesh(cellFilter);
		// Populate the additional scalar set.
		if (result.mesh != null)
			result.scalarSet = outlineExtractor.extractScalarSet(dataSet);
		else
			result.scalarSet = null;

		return result;
	}

	/**
	 * @see MoMeshRepresentation#invalidate()
	 */
	@Override
	public void invalidate() {
		super.invalidate();
		outlineExtractor = null;
		lineMesh.invalidate();
	}

	/**
	 * @see MoMeshRepresentation#updateMesh(SoAction)
	 */
	@Override
	public void updateMesh(SoAction action) {
		// CalneDor state
		SoState state = action.getState();

		// CalneDor mesh node
		MxAttributesManager.Mesh mesh = attributesManager.getMesh(state);

		// Creation of the outline extractor on a new mesh (if it has changed)
		if (mesh.newMesh) {

			if (useExtractionThread == true) {
				// Resets the extraction thread and invalidates only the
				// meshes, not the line mesh node
				extractionThread.reset();
				super.invalidate();
				outlineExtractor = null;
			} else
				invalidate();

			meshInfo = MeshCoordinateMapper.create(mesh.mesh, mesh.meshType);
		}

		if (mesh.mesh != null) {

			if (outlineExtractor == null) // Create the outline extractor here.
			{
				try {
					outlineExtractor = new MxOutlineExtractorManager(mesh.mesh,
							mesh.meshType);
				} catch (UnsupportedOperationException e) {
					System.err
							.println(MoMeshRepresentationDetail.lookup(""));
					invalidate();
				}
			}
			if (outlineExtractor != null)
				updateOutline(state, mesh);
		} else {
			invalidate();
		}
	}

	/**
	 * @see MoMeshRepresentation#getVectorSet(SoState, int)
	 */
	@Override
	public MiVec3dSetI getVectorSet(SoState state, int id) {

		// If the outline extractor is undefined
		if (outlineExtractor == null) {
			System.err.println(FieldNameTable.lookup(""));
			return null;
		}

		// Resolves the vector set value
		try {
			return outlineExtractor.getVectorSet(state, id);
		} catch (Exception e) {
			System.err.println("" + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @see MoMeshRepresentation#getScalarSet2(SoState, int)
	 */
	@Override
	public MiScalardSetI getScalarSet2(SoState state, int id) {

		// If the outline extractor is undefined
		if (outlineExtractor == null) {
			System.err
					.println(MoMeshRepresentationDetail.lookup(""));
			return null;
		}

		// Resolves the scalar set value
		try {
			return outlineExtractor.getScalarSet(state, id);
		} catch (Exception e) {
			System.err.println("MoMeshOutline.extractScalardSetI\n"
					+ e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @see MoMeshRepresentation#MoMeshRepresentation()
	 */
	public MoMeshOutline() {
		lineMesh = new MoLineMesh();
		content.insertChild(lineMesh, 0);
		outlineExtractor = null;

		// Instantiating the extractionThread object.
		if (this.useExtractionThread == true) {
			extractionThread = new MxExtractionThread<MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI>>() {

				@Override
				public ExtractionResults launchExtration(
						ProgressIndicator progress, MiCellFilter cellFilter,
						MiDataSet dataSet, long[] begin, long[] end)
						throws Exception {
					return runExtraction(progress,
							cellFilter, dataSet, begin, end);
				}

				@Override
				public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> cloneExtractedMesh() {
					return outlineExtractor
							.cloneMesh();
				}

				@Override
				public void updateNode() {
					touch();
				}

			};
		} else {
			extractionThread = null;
		}
	}

	/**
	 * @see MoMeshRepresentation#getMesh()
	 */
	@Override
	public MiMesh getMesh() {
		if (lineMesh == null)
			return null;
		return lineMesh.getMesh();
	}

	/**
	 * @see MoMeshRepresentation#getMeshType()
	 */
	@Override
	public MoMeshVizDataMapping.MeshType getMeshType() {
		if (lineMesh == null)
			return MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
		return lineMesh.getMeshType();
	}

	/**
	 * @return If the outline extractor is working with an IJ mesh, returns a
	 *         pointer on the outline extractor for this class of mesh. Else
	 *         returns null.
	 */
	public MiOutlineExtractIj getIjExtractor() {
		if (outlineExtractor == null)
			return null;
		return outlineExtractor.getIjExtractor();
	}

	/**
	 * Convenience method for generating the outline mesh.
	 */
	public void updateOutline(SoState state, MxAttributesManager.Mesh mesh) {

		// The extraction thread is used only for IJK meshes
		if (!useExtractionThread

				|| (outlineExtractor.getIjkExtractor() == null)) {
			// Activates the feedback of the outline extractor
			outlineExtractor.setExtractorCallback(extractorCallback);

			outlineExtractor.updateCellRange(mesh);

			// Extracts the line mesh
			extractOutline(state, mesh.meshType);
		} else {
			extractOutlineAsync(state, mesh);

		}
	}

	private void extractOutlineAsync(SoState state,
			com.calnedor.meshvizxlm.mapping.nodes.MxAttributesManager.Mesh mesh) {
		try {
			MxExtractionThread.ExtractionInputs input = extractionThread.new ExtractionInputs();
			input.cellFilter = this.outlineExtractor.getCellFilter(state);
			input.dataSet = this.outlineExtractor.createDataSet(state,
					this.colorScalarSetNode.getValue(),
					this.colorScalarSetId.getValue(), meshInfo);
			input.callback = extractorCallback;
			boolean needsRange = outlineExtractor.isNewCellRange(mesh);
			if (needsRange) {
				input.begin = mesh.begin;
				input.end = mesh.end;
			}

			MxExtractionThread.ExtractionResults result = extractionThread.run(input,
					needsRange);

			// Nothing to display when no mesh was extracted.
			if (result == null || result.mesh == null)
				return;

			@SuppressWarnings("unchecked")
			MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> temp = (MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI>) result.mesh;
			lineMesh.setLineMesh(temp, result.scalarSet, meshInfo);

		} catch (Exception e) {
			System.err.println("MoMeshOutline.extractOutline\n"
					+ e.getMessage());
			e.printStackTrace();
			invalidate();
		}
	}

	/**
	 * @return If the mesh is an IJK Mesh, returns a pointer on the
	 *         outline extractor for this class of mesh. Else returns null.
	 */
	public MiOutlineExtractIjk getIjkExtractor() {
		if (this.outlineExtractor == null)
			return null;
		return outlineExtractor.getIjkExtractor();
	}
}
