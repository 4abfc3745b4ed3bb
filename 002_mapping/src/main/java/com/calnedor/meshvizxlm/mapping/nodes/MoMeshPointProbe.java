package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoMFInt32;
import com.calnedor.inventor.fields.SoSFVec3f;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.extractors.pointprobe.MiPointProbeHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.pointprobe.MiPointProbeIjk;
import com.calnedor.meshvizxlm.extractors.pointprobe.MiPointProbeUnstructured;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;

import unnamed.FieldNameTable;

/**
 * Extracts the values of scalar and vector sets at a position in the mesh
 * domain.
 */
public class MoMeshPointProbe extends MoActionNode {
	/** Point Probe extractor */
	private MxPointProbeManager probeManager;

	/** Node sensor */
	private MxNodeSensor nodeSensor;

	/**
	 * Receives the probed values.
	 */
	public interface MoProbeCallback {
		/**
		 * @param i
		 * @param j
		 * @param k
		 * @param scalarSet
		 * @param vectorSet
		 */
		public void motionCallback(long i, long j, long k,
				MeXScalardSetI scalarSet, MeXVec3dSetI vectorSet);

		/**
		 * @param i
		 * @param j
		 * @param scalarSet
		 * @param vectorSet
		 */
		public void motionCallback(long i, long j, MeXScalardSetI scalarSet,
				MeXVec3dSetI vectorSet);

		/**
		 * @param cell
		 * @param scalarSet
		 * @param vectorSet
		 */
		void motionCallback(long cell, MeXScalardSetI scalarSet,
				MeXVec3dSetI vectorSet);
	}

	/**
	 * Probe position
	 */
	public SoSFVec3f position = new SoSFVec3f(this, FieldNameTable.lookup(""),
			SoField.FieldTypes.EXPOSED_FIELD, new SbVec3f(0.0f, 0.0f, 0.0f));

	/** Vector set ids */
	public SoMFInt32 vectorSetIds;

	/** Scalar set ids */
	public SoMFInt32 scalarSetIds = new SoMFInt32(this, FieldNameTable.lookup(""),
			SoField.FieldTypes.EXPOSED_FIELD);

	/** Attributes manager */
	private MxAttributesManager attributesManager;

	/**
	 * Refreshes the mesh attributes and resets the probe on a new mesh.
	 */
	private MxAttributesManager.Mesh getMeshState(SoState state) {
		// Refresh the attributes
		MxAttributesManager.Mesh attributes = attributesManager.getMesh(state);

		// If it is a new mesh
		if (attributes.newMesh) {
			// Reset the probe
			resetProbe();
		}

		// Returns the attributes
		return attributes;
	}

	/** Extractor callback */
	private MoProbeCallback probeCallback;

	/**
	 * Removes the probe callback
	 */
	public void removeProbeCallback() {
		probeCallback = null;
	}

	public MoMeshPointProbe() {

		// Vector ids
		vectorSetIds = new SoMFInt32(this, FieldNameTable.lookup(""),
				SoField.FieldTypes.EXPOSED_FIELD);
		scalarSetIds.setNum(0);
		scalarSetIds.setValue(0);
		vectorSetIds.setNum(0);
		vectorSetIds.setValue(0);

		probeCallback = null;
		// Creating the sensor for the action class
		nodeSensor = new MxNodeSensor(this);

		// No probe extractor
		probeManager = null;

		// Attributes management
		attributesManager = new MxAttributesManager();
	}

	/**
	 * Resets the probe state
	 */
	private void resetProbe() {
		// Reset the probe
		probeManager = null;

		// Moves the probe position out of range
		position.setValue(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE);
	}

	/**
	 * @return If the mesh is an IJK structured mesh returns a pointer on the
	 *         probe extractor for this class of mesh. Else returns null.
	 */
	public MiPointProbeIjk getIjkExtractor() {
		if (probeManager == null)
			return null;
		return probeManager.getIjkExtractor();
	}

	/**
	 * @return If the mesh is an Unstructured mesh returns a pointer on the
	 *         probe extractor for this class of mesh. Else returns null.
	 */
	public MiPointProbeUnstructured getUnstructuredExtractor() {
		if (probeManager == null)
			return null;
		return probeManager.getUnstructuredExtractor();
	}

	/**
	 * Sets the probe callback
	 * 
	 * @param callback
	 */
	public void setProbeCallback(MoProbeCallback callback) {
		probeCallback = callback;
	}

	/**
	 * @see MoActionNode#doAction(SoAction)
	 */
	@Override
	public void doAction(SoAction action) {
		// Update the probe
		updateProbe(action);

		// Process the node sensor
		nodeSensor.runSoAction();
	}

	/**
	 * @return If the mesh is an HexahedronIjk mesh returns a pointer on the
	 *         probe extractor for this class of mesh. Else returns null.
	 */
	public MiPointProbeHexahedronIjk getHexahedronIjkExtractor() {
		if (probeManager == null)
			return null;
		return probeManager.getHexahedronIjkExtractor();
	}

	/**
	 * @param action
	 */
	public void updateProbe(SoAction action) {
		// Open Inventor state
		SoState state = action.getState();
		// Attributes from the action manager
		MxAttributesManager.Mesh attributes = getMeshState(state);

		// Initializes the probe on a new mesh (if it has changed)
		if (attributes.mesh != null) {
			// Creation of a new probe.
			if (probeManager == null)
				try {
					probeManager = new MxPointProbeManager(attributes.mesh,
							attributes.meshType);
				} catch (UnsupportedOperationException e) {
					System.err.println(FieldNameTable.lookup(""));
					resetProbe();
				}

			if (probeManager != null) {
				// Update the probe
				probeManager.updateCellRange(attributes);

				// Runs the probe
				runProbe(state);
			}
		}
	}

	/**
	 * @param state
	 */
	private void runProbe(SoState state) {
		// Runs the probe only if the node sensor is pending
		if (nodeSensor.isPending() && (probeCallback != null))
			try {
				// Runs the probes
				probeManager.run(state, position.getValue(),
						scalarSetIds.getValues(0), vectorSetIds.getValues(0),
						probeCallback);
			} catch (Exception e) {
				System.err.println(FieldNameTable.lookup(""));
				System.err.println(e.getMessage());
				e.printStackTrace();
				resetProbe();
			}
	}
}
