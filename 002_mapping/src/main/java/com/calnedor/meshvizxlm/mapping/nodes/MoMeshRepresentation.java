/*
 * Abstract base for scene nodes that turn the mesh found in the traversal state into an extracted
 * representation. On each action, doAction first calls the subclass's updateMesh and then the
 * inherited handling. Subclasses share an attributes manager that reports the current mesh, a
 * coordinate mapper rebuilt when that mesh changes, and two fields that pick the coloring scalar
 * set. A time stamp is refreshed on every invalidate. Whether to extract on a worker thread is a
 * preference read once at construction. Static resolvers pick a scalar set from a node or an id
 * and register it with the mapper.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SoPreferences;
import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoSFInt32;
import com.calnedor.inventor.fields.SoSFNode;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.details.MoMeshDetail;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;

import unnamed.MeshCoordinateMapper;

public abstract class MoMeshRepresentation extends MoMeshBaseRepresentation
{
    /**
     * Null by default; the subclasses hand it to their extractor managers before an unthreaded
     * extraction and pass it in the thread inputs.
     */
    public MiExtractorCallback extractorCallback = null;
    public MxAttributesManager attributesManager = new MxAttributesManager();
    /**
     * Null until fetchMesh or a subclass's updateMesh sees a new mesh; the resolvers call
     * setDataSet on it, so it must be set before they run.
     */
    public MeshCoordinateMapper meshInfo;
    /**
     * Fallback id, used only when colorScalarSetNode is not a node of the matching scalar set
     * type.
     */
    public SoSFInt32 colorScalarSetId = new SoSFInt32(this, MoMeshDetail.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 0);
    public SoSFNode  colorScalarSetNode = new SoSFNode(this, MoMeshDetail.decode(""), SoField.FieldTypes.EXPOSED_FIELD, null);

    /**
     * Set at construction and renewed by invalidate, so a changed value tells callers of
     * getTimeStamp that the representation was rebuilt.
     */
    private long timeStamp = MxTimeStamp.getTimeStamp();
    public final boolean useExtractionThread;

    public MoMeshRepresentation()
    {
        meshInfo = null;
        // Read once and final. Java runs this constructor before a subclass's constructor body, so
        // subclasses can test it there to decide whether to create a worker thread.
        useExtractionThread =  SoPreferences.getBoolean(MoMeshDetail.decode(""), false);
    }

    public MiVec3dSetI getVectorSet(SoState state, int id)
    {
        // no vector set defined
        return null;
    }

    public MiScalardSetI getScalarSet2(SoState state, int id)
    {
        // no second scalar set
        return null;
    }

    /**
     * A node that is an MoScalarSetI supplies the set directly; a null node or one of another
     * type, e.g. an MoScalarSetIjk, falls back to looking up scalarSetId in the state. meshInfo
     * must be non-null, and setDataSet receives the result even when it is null.
     */
    public static MiScalardSetI resolveScalarSet(SoState state,
                                                 SoNode scalarSetNode,
                                                 int scalarSetId,
                                                 MeshCoordinateMapper meshInfo)
    {

        MiScalardSetI scalarSet;

        if (scalarSetNode != null && scalarSetNode instanceof MoScalarSetI)
        {
            MoScalarSetI moScalarSetI = (MoScalarSetI) scalarSetNode;
            scalarSet = moScalarSetI.getScalarSet();
        }
        else
        {
            scalarSet = MxAttributesManager.getScalarSetI(state, scalarSetId);
        }

        meshInfo.setDataSet(scalarSet);
        return scalarSet;
    }

    /**
     * Same choice as resolveScalarSet, for IJK sets: only an MoScalarSetIjk node is used directly,
     * anything else falls back to the id lookup.
     */
    public static MiScalardSetIjk resolveScalarSetIjk(SoState state,
                                                    SoNode scalarSetNode,
                                                    int scalarSetId,
                                                    MeshCoordinateMapper meshInfo)
    {

        MiScalardSetIjk scalarSet;

        if (scalarSetNode != null && scalarSetNode instanceof MoScalarSetIjk)
        {
            MoScalarSetIjk moScalarSetIjk = (MoScalarSetIjk) scalarSetNode;
            scalarSet = moScalarSetIjk.getScalarSet();
        }
        else
        {
            scalarSet = MxAttributesManager.getScalarSetIjk(state, scalarSetId);
        }

        meshInfo.setDataSet(scalarSet);
        return scalarSet;
    }

    /**
     * Same choice for IJ sets: only an MoScalarSetIj node is used directly, anything else falls
     * back to the id lookup.
     */
    public static MiScalardSetIj resolveScalarSetIj(SoState state,
                                                    SoNode scalarSetNode,
                                                    int scalarSetId,
                                                    MeshCoordinateMapper meshInfo)
    {

        MiScalardSetIj scalarSet;

        if (scalarSetNode != null && scalarSetNode instanceof MoScalarSetIj)
        {
            MoScalarSetIj moScalarSetIj = (MoScalarSetIj) scalarSetNode;
            scalarSet = moScalarSetIj.getScalarSet();
        }
        else
        {
            scalarSet = MxAttributesManager.getScalarSetIj(state, scalarSetId);
        }

        meshInfo.setDataSet(scalarSet);
        return scalarSet;
    }


    public abstract MoMeshVizDataMapping.MeshType getMeshType();
    public abstract MiMesh getMesh();

    public abstract void updateMesh(SoAction action);


    /**
     *  Updates the mesh representation before applying the action.
     * @param action the action being applied.
     */
    @Override
    public void doAction(SoAction action)
    {
        // The mesh is brought up to date before the inherited traversal, so the children see the
        // freshly extracted geometry in the same pass.
        updateMesh(action);
        super.doAction(action);
    }

    // Fetches the current mesh and refreshes meshInfo when the mesh changed
    public MxAttributesManager.Mesh fetchMesh(SoState state)
    {
        // The local meshInfo shadows the field; the field is reached only through this.meshInfo.
        MxAttributesManager.Mesh meshInfo = attributesManager.getMesh(state);
        if (meshInfo.newMesh)
        {
            // Invalidating first lets overriding invalidate methods drop extractors built for the
            // old mesh before the mapper is rebuilt for the new one.
            invalidate();
            this.meshInfo = MeshCoordinateMapper.create(meshInfo.mesh, meshInfo.meshType);
        }
        return meshInfo;
    }

    @Override
    public void invalidate()
    {
        super.invalidate();
        // The stamp is taken after the inherited invalidate has run.
        timeStamp = MxTimeStamp.getTimeStamp();
    }

    public long getTimeStamp(){
        return timeStamp;
    }

    public void setExtractorCallback(MiExtractorCallback callback) {
        this.extractorCallback = callback;
    }
}
