/*
 * Computes streamlines of a vector set on the mesh in the traversal state and shows each one as a
 * child line-mesh node under content. On each updateMesh the node reads the mesh and creates a
 * streamline extractor manager if it has none. It then pushes the current cell range and
 * integration fields into the manager and extracts a list of curvilinear line meshes plus one
 * color set per streamline. Finally it syncs the child nodes to that list. The streamlines list
 * and lineMeshes stay parallel by index. invalidate drops the manager, the streamlines and all
 * children, so the next update starts from scratch.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoMFVec3f;
import com.calnedor.inventor.fields.SoSFEnum;
import com.calnedor.inventor.fields.SoSFFloat;
import com.calnedor.inventor.fields.SoSFInt32;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import unnamed.FieldNameTable;

/**
 * Streamlines of a vector set of a volume mesh, from the start points; each streamline is shown by
 * its own line mesh node.
 */
public class MoMeshStreamline extends MoMeshRepresentation {

    /** Direction of integration from the start points */
    public enum IntegrationDirection {
        FORWARD, BACKWARD
    }

    /**
     * Id of the vector set integrated along, passed to the manager on every update together with
     * the start points.
     */
    public SoSFInt32 vectorSetId = new SoSFInt32(this, FieldNameTable.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 0);
    public SoMFVec3f startPoints = new SoMFVec3f(this, FieldNameTable.decode(""), SoField.FieldTypes.EXPOSED_FIELD);
    /** 0: no limit */
    public SoSFFloat maxLifeTime = new SoSFFloat(this, FieldNameTable.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 0);
    /** 0: no limit */
    public SoSFFloat maxLength = new SoSFFloat(this, FieldNameTable.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 0);
    public SoSFFloat minSpeed = new SoSFFloat(this, FieldNameTable.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 0);
    public SoSFFloat integrationStepLengthFactor = new SoSFFloat(this, FieldNameTable.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 0.3f);
    /** 0: no limit */
    public SoSFInt32 integrationMaxStepNumber = new SoSFInt32(this, FieldNameTable.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 0);
    public SoSFEnum<IntegrationDirection> integrationDirection = new SoSFEnum<>(this, FieldNameTable.decode(""),
            SoField.FieldTypes.EXPOSED_FIELD, IntegrationDirection.class, IntegrationDirection.FORWARD);

    /**
     * Null until the first updateMesh that finds a mesh, and set back to null by invalidate;
     * otherwise the same manager is reused across updates.
     */
    public MxStreamlineExtractorManager extractorManager;

    /**
     * Null before the first extraction and after invalidate; getMesh and getMeshType treat null
     * and empty alike.
     */
    private List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> streamlines;
    /**
     * One child node per streamline, in the same order as streamlines and as the children of
     * content.
     */
    private final List<MoLineMesh> lineMeshes = new ArrayList<>();

    /**
     * @return the first streamline, or null before any extraction
     */
    @Override
    public MiMesh getMesh() {
        // Only the first streamline is exposed as this representation's mesh; the others are
        // reachable only through the child nodes.
        return (streamlines == null || streamlines.isEmpty()) ? null : streamlines.get(0);
    }

    @Override
    public MoMeshVizDataMapping.MeshType getMeshType() {
        return (streamlines == null || streamlines.isEmpty()) ? MoMeshVizDataMapping.MeshType.UNDEFINED_MESH
                : MoMeshVizDataMapping.MeshType.LINE_MESH_CURVILINEAR;
    }

    @Override
    public void updateMesh(SoAction action) {

        SoState state = action.getState();
        MxAttributesManager.Mesh mesh = fetchMesh(state);

        // With no mesh in the state, the update does nothing and leaves whatever was shown before.
        if (mesh.mesh == null)
            return;
        // Because invalidate nulls the manager, a mesh type that failed here is tried again on the
        // next update.
        if (extractorManager == null) {
            try {
                extractorManager = new MxStreamlineExtractorManager(mesh.mesh, mesh.meshType);
                extractorManager.setExtractorCallback(extractorCallback);
            } catch (UnsupportedOperationException e) {
                // The manager constructor rejects mesh types it cannot integrate over; the node
                // reports this and clears itself instead of letting the exception leave the
                // traversal.
                System.err.println("MoMeshStreamline.updateMesh\n" + "Cannot compute streamlines on this type of mesh: " + mesh.meshType);
                invalidate();
                return;
            }
        }

        // The cell range and parameters are pushed on every update, before extraction, so field
        // edits take effect even when the manager is reused.
        extractorManager.updateCellRange(mesh);
        extractorManager.setParameters(maxLifeTime.getValue(), maxLength.getValue(), minSpeed.getValue(),
                integrationStepLengthFactor.getValue(), integrationMaxStepNumber.getValue(),
                integrationDirection.getValue(IntegrationDirection.class));
        try {
            // Streamlines are extracted first and then their color sets; showStreamlines pairs
            // colors.get(i) with streamlines.get(i).
            streamlines = extractorManager.extractStreamlines2(state, vectorSetId.getValue(), getStartPoints());
            List<MeXScalardSetI> colors = extractorManager.extractScalarSet3(state, colorScalarSetNode.getValue(), colorScalarSetId.getValue(), meshInfo);
            showStreamlines(colors);
        } catch (Exception e) {
            // Any failure in extraction or display ends in invalidate, so no stale streamlines
            // stay in the scene.
            System.err.println("MoMeshStreamline.updateMesh\n" + e.getMessage());
            e.printStackTrace();
            invalidate();
        }
    }

    private SbVec3f[] getStartPoints() {
        // The field's values are read as a flat x,y,z float buffer, and finishEditing is called
        // before returning to release it.
        FloatBuffer coords = startPoints.startEditing();
        // Integer division drops trailing floats that do not form a whole point; for example, 7
        // floats give 2 points.
        SbVec3f[] points = new SbVec3f[coords.remaining() / 3];
        for (int i = 0; i < points.length; i++)
            points[i] = new SbVec3f(coords.get(), coords.get(), coords.get());
        startPoints.finishEditing();
        return points;
    }

    /** One line mesh node per streamline, colored by its part of the color set */
    private void showStreamlines(List<MeXScalardSetI> colors) {
        // Children are rebuilt only when the streamline count changes; with the same count the
        // existing MoLineMesh nodes are reused and only receive new data.
        if (lineMeshes.size() != streamlines.size()) {
            content.removeAllChildren();
            lineMeshes.clear();
            for (int i = 0; i < streamlines.size(); i++) {
                MoLineMesh lineMesh = new MoLineMesh();
                lineMeshes.add(lineMesh);
                content.addChild(lineMesh);
            }
        }
        // A null color list leaves every streamline uncolored.
        for (int i = 0; i < streamlines.size(); i++)
            lineMeshes.get(i).setCurvilinearMesh(streamlines.get(i), (colors == null) ? null : colors.get(i), meshInfo);
    }

    @Override
    public void invalidate() {
        // The base state is reset first, then the manager, streamlines and child nodes, so the
        // next updateMesh recreates all of them.
        super.invalidate();
        extractorManager = null;
        streamlines = null;
        lineMeshes.clear();
        content.removeAllChildren();
    }
}
