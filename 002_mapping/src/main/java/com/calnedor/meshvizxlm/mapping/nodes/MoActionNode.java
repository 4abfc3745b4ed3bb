/*
 * Abstract node base whose subclasses write their state update once in doAction. That update is
 * then applied under distribute, callback, render, ray pick, pick, event, matrix, bounding box and
 * primitive count traversals. getRenderEngineMode is the one override shown that does not forward;
 * it returns a fixed mode instead.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

/**
 * Base class for nodes that forward every traversal action to doAction.
 */
public abstract class MoActionNode extends com.calnedor.inventor.nodes.SoNode {

    static {
        // Runs once, when the class is initialized, before any subclass instance can be created.
        com.calnedor.internal.LicenseManager.checkMVizXLMLP();
    }

    @Override
    public void distribute(com.calnedor.inventor.actions.SoDistributeAction action) {
        doAction(action);
    }

    @Override
    public void callback(com.calnedor.inventor.actions.SoCallbackAction action) {
        doAction(action);
    }

    @Override
    public void GLRender(com.calnedor.inventor.actions.SoGLRenderAction action) {
        doAction(action);
    }

    @Override
    public void rayPick(com.calnedor.inventor.actions.SoRayPickAction action) {
        doAction(action);
    }

    @Override
    public com.calnedor.inventor.nodes.SoNode.RenderModes getRenderEngineMode() {
        // The same mode is returned for every instance, whatever its field values.
        return com.calnedor.inventor.nodes.SoNode.RenderModes.OIV_CALNEDOR_RENDERING;
    }

    @Override
    public void handleEvent(com.calnedor.inventor.actions.SoHandleEventAction action) {
        doAction(action);
    }

    @Override
    public void getMatrix(com.calnedor.inventor.actions.SoGetMatrixAction action) {
        doAction(action);
    }

    @Override
    public void getBoundingBox(com.calnedor.inventor.actions.SoGetBoundingBoxAction action) {
        doAction(action);
    }

    @Override
    public void pick(com.calnedor.inventor.actions.SoPickAction action) {
        doAction(action);
    }

    @Override
    public void getPrimitiveCount(com.calnedor.inventor.actions.SoGetPrimitiveCountAction action) {
        doAction(action);
    }
}
