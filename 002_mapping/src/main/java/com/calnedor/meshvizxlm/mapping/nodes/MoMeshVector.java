/*
 * Draws the vectors of a mesh vector set either as lines or as thick vectors, choosing between two
 * renderers placed under a switch node. updateMesh builds the vector extractor manager the first
 * time it finds a mesh, and updateVectors then extracts vector geometry. A redraw happens only
 * when the extracted geometry, the vector set, the scale, shift, thickness or arrow fields, the
 * color set or the color mapping changed since the last check. Those earlier values are cached in
 * the public stamp and last* fields, and invalidate resets the stamps to -1. hasChanged has to run
 * before renderVectors, because the renderer reads the scale, shift and arrow values that
 * hasChanged stores.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoSFBool;
import com.calnedor.inventor.fields.SoSFFloat;
import com.calnedor.inventor.fields.SoSFInt32;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoSwitch;
import com.calnedor.meshvizxlm.mapping.MiColorMapping;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.elements.MoColorMappingElement;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

import unnamed.GeometryStamp;
import unnamed.FieldNameTable;
import unnamed.IdCounter;

public class MoMeshVector extends MoMeshRepresentation {
	
	/**
	 * Child 0 holds the line renderer and child 1 the thick renderer; whichChild selects the one
	 * in use.
	 */
	private SoSwitch switchNode;
	/**
	 * Set only to lineVectors or fancyVectors; starts as lineVectors.
	 */
	private MxVectors activeVectors;
	private MxLineVectors lineVectors;
	private MxFancyVectors fancyVectors;
	
	public SoSFInt32 vectorSetId;
	public SoSFFloat scaleFactor = new SoSFFloat(this, MoMeshVizDataMapping.decode(""),
							SoField.FieldTypes.EXPOSED_FIELD, 1.0f);
	public SoSFFloat shiftFactor;
	public SoSFFloat thicknessFactor;
	public SoSFBool arrow;

	// Internal
	private MxVectorExtractorManager extractorManager;

	public long extractedTimeStamp; // Issued by the mesh extractors
	public long stateTimeStamp; // Issued by the vector set
	public long setTimeStamp; // Issued by the color scalar set
	/**
	 * Stamp of the state's color mapping at the last check, or -1 when there was none.
	 */
	public long colorMappingTimeStamp;
	/**
	 * Values of scaleFactor, shiftFactor and arrow at the last check; renderVectors draws with
	 * these instead of reading the fields.
	 */
	public float lastScale;
	public float lastShift;
	public boolean lastArrow;
	
	private void updateVectors(SoState state) {
		
		GeometryStamp vectors = null;
		
		try {
			// A failure is printed and invalidates the node, leaving vectors null so nothing is
			// drawn.
			vectors = extractorManager.extractVectors(state, vectorSetId.getValue(), colorScalarSetId.getValue());
		}
		catch (Exception e) {
			System.err.println("MoMeshVector" + "\n" + e.getMessage());
			e.printStackTrace();
			invalidate();
		}
		
		if (vectors != null) {
			
			boolean redraw = false;
			// New extracted geometry alone is enough to force a redraw.
			if (extractedTimeStamp != vectors.getTimeStamp()) {
				redraw = true;
				extractedTimeStamp = vectors.getTimeStamp();
			}

			MiVec3dSetI vectorSet =  extractorManager.getVectorSet(state, vectorSetId.getValue());
			MiScalardSetI scalarSet = extractorManager.getColorScalarSet(state, colorScalarSetId.getValue() );

			// hasChanged runs even when redraw is already true, so the cached scale, shift and
			// arrow values are current when renderVectors uses them.
			if (hasChanged(vectorSet.getTimeStamp(), state, scalarSet))
				redraw = true;
			
			if (redraw) renderVectors(state, vectors, vectorSet, scalarSet);
		}	
	}

	@Override 
	public void updateMesh(SoAction action) {
		
		SoState state = action.getState();
		MxAttributesManager.Mesh mesh = fetchMesh(state);

		// The manager is created at most once until the next invalidate; an unsupported mesh type
		// prints a message and leaves it null, so creation is tried again on each update.
		if ( (!(mesh.mesh == null)) && (extractorManager == null)) {
		
			try {
				extractorManager = new MxVectorExtractorManager(mesh.mesh, mesh.meshType);
			}
			catch (UnsupportedOperationException e) {
				System.err.println("MoMeshVector.doExtract\n" + "Cannot display vectors on this type of mesh: " + mesh.meshType);
			}
		}
		
		if (extractorManager != null) {
			
			extractorManager.updateCellRange(mesh);
			updateVectors(state);
		}
	}
	
	@Override
	public void invalidate() {

		super.invalidate();
		
		try {
			lineVectors.clear();
			fancyVectors.clear();
			// Resetting the stamps to -1 makes the next hasChanged report a change, so the vectors
			// are redrawn once a manager exists again.
			colorMappingTimeStamp = -1;
			setTimeStamp = -1;
			extractedTimeStamp = -1;
			stateTimeStamp = -1;
			extractorManager = null;
		}
		catch (Exception e) {}
	}

	/**
	 * Compares each input with its cached value and stores the new value, returning true if any
	 * differs; every check runs so all caches stay in step.
	 */
	private boolean hasChanged(long vectorSetTimeStamp, SoState state, MiDataSet colorSet)
	{
		boolean changed = false;

		if (vectorSetTimeStamp != stateTimeStamp) {
			changed = true;
			stateTimeStamp = vectorSetTimeStamp;
		}

		float f = scaleFactor.getValue();
		if (lastScale != f) {
			changed = true;
			lastScale = f;
		}

		f = shiftFactor.getValue();
		if (lastShift != f) {
			changed = true;
			lastShift = f;
		}

		f = thicknessFactor.getValue();
		// A positive thickness needs the thick renderer, so a change is reported when its
		// thickness changes or lines are active; zero or less needs lines, so a change is reported
		// when the thick renderer is active. E.g. going from 0 to 2 while lines show reports a
		// change, and renderVectors then selects child 1.
		if (f > 0.0f) {
			if ((fancyVectors.updateThickness(f)) || (activeVectors == lineVectors))
				changed = true;
		}
		else if (activeVectors == fancyVectors) {
			changed = true;
		}

		boolean showArrow = arrow.getValue();
		if (lastArrow != showArrow) {
			changed = true;
			lastArrow = showArrow;
		}

		// A missing color set counts as stamp -1, so dropping or adding a color set also triggers
		// a redraw.
		long stamp = (colorSet == null) ? -1 : colorSet.getTimeStamp();
		if (this.setTimeStamp != stamp) {
			changed = true;
			this.setTimeStamp = stamp;
		}

		// The color mapping is tracked only while there is a color set to map.
		if (colorSet != null) {
			MiColorMapping colorMap = MoColorMappingElement.getColorMapping(state);
			stamp = (colorMap == null) ? -1 : colorMap.getTimeStamp();
			if (colorMappingTimeStamp != stamp) {
				changed = true;
				colorMappingTimeStamp = stamp;
			}
		}

		return changed;
	}

	@Override
	public MiMesh getMesh() {
		
		// This representation reports no mesh and an undefined mesh type.
		return null;
	}

	@Override
	public MoMeshVizDataMapping.MeshType getMeshType() {
		
		return MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
	}

	private void renderVectors(SoState state, GeometryStamp extractedVectors, MiVec3dSetI vectors, MiScalardSetI colors)
	{
		MiGeometryI geometry = extractedVectors.getGeometry();
		IdCounter indexGeometry = extractedVectors.getIndexGeometry();
		// A zero scale, an empty index geometry or a negative thickness draws nothing: invalidate
		// clears both renderers and resets the stamps instead.
		if ((lastScale == 0.0f) || (indexGeometry.getValue() == 0) || (thicknessFactor.getValue() < 0.0f))
		{ 
			invalidate();
			return;
		}
		
		// Clearing the previous renderer first leaves the switch child that is not selected empty.
		activeVectors.clear();
		if (thicknessFactor.getValue() > 0.0f) {
			switchNode.whichChild.setValue(1);
			activeVectors = fancyVectors;
		}
		else {
			switchNode.whichChild.setValue(0);
			activeVectors = lineVectors;
		}
		// Draws with the values cached by hasChanged, then colors with the color mapping found in
		// the state.
		activeVectors.setVectors(geometry, indexGeometry, vectors, lastArrow, lastScale, lastShift);
		MiColorMapping colorMapping = MoColorMappingElement.getColorMapping(state);
		activeVectors.setColors(colorMapping, indexGeometry, colors);
	}

	public MoMeshVector() {

		vectorSetId = new SoSFInt32(this, FieldNameTable.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 0);
		// Defaults: arrows on, no shift, thickness 0 so lines are used, and scale 1.
		arrow = new SoSFBool(this, MoMeshVizDataMapping.decode(""), SoField.FieldTypes.EXPOSED_FIELD,true);
		shiftFactor = new SoSFFloat(this, FieldNameTable.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 0.0f);
		thicknessFactor = new SoSFFloat(this, MoMeshVizDataMapping.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 0.0f);
		extractedTimeStamp = -1;
		stateTimeStamp = -1;
		setTimeStamp = -1;
		colorMappingTimeStamp = -1;
		lastScale = 0.0f;
		lastShift = 0.0f;
		extractorManager = null;
		
		// Both renderers are built once and kept for the node's lifetime; the switch goes to index
		// 0 of content with the line child selected.
		lineVectors = new MxLineVectors();
		fancyVectors = new MxFancyVectors();
		switchNode = new SoSwitch();
		switchNode.addChild(lineVectors.getRoot());
		switchNode.addChild(fancyVectors.getRoot());
		content.insertChild(switchNode, 0);
		activeVectors = lineVectors;
		switchNode.whichChild.setValue(0);
		}

} // end of com.calnedor.meshvizxlm.mapping.nodes.MoMeshVector class
