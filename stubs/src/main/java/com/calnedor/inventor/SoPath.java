// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor;

public class SoPath {
    public final SoGeneralPath full = new SoGeneralPath();
}
