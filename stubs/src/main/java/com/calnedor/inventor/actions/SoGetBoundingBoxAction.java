// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.actions;

public class SoGetBoundingBoxAction extends SoAction {
}
