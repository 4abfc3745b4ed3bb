// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.actions.SoCallbackAction;
import com.calnedor.inventor.actions.SoDistributeAction;
import com.calnedor.inventor.actions.SoGLRenderAction;
import com.calnedor.inventor.actions.SoGetBoundingBoxAction;
import com.calnedor.inventor.actions.SoGetMatrixAction;
import com.calnedor.inventor.actions.SoGetPrimitiveCountAction;
import com.calnedor.inventor.actions.SoHandleEventAction;
import com.calnedor.inventor.actions.SoPickAction;
import com.calnedor.inventor.actions.SoRayPickAction;
import com.calnedor.inventor.actions.SoWriteAction;
import com.calnedor.inventor.fields.SoField;

import java.util.ArrayList;
import java.util.List;

public abstract class SoNode {
    public enum RenderModes {
        OIV_CALNEDOR_RENDERING
    }

    private final List<SoField> fields = new ArrayList<>();

    public List<SoField> getFields() {
        return fields;
    }

    public void touch() {
    }

    public void enableNotify(boolean flag) {
    }

    public void setName(String name) {
    }

    protected void internalAddChild(SoNode child) {
    }

    protected boolean hasMultipleWriteRefs() {
        return false;
    }

    public RenderModes getRenderEngineMode() {
        return RenderModes.OIV_CALNEDOR_RENDERING;
    }

    public void doAction(SoAction action) {
    }

    public void write(SoWriteAction action) {
    }

    public void callback(SoCallbackAction action) {
    }

    public void distribute(SoDistributeAction action) {
    }

    public void GLRender(SoGLRenderAction action) {
    }

    public void getBoundingBox(SoGetBoundingBoxAction action) {
    }

    public void getMatrix(SoGetMatrixAction action) {
    }

    public void getPrimitiveCount(SoGetPrimitiveCountAction action) {
    }

    public void handleEvent(SoHandleEventAction action) {
    }

    public void pick(SoPickAction action) {
    }

    public void rayPick(SoRayPickAction action) {
    }
}
