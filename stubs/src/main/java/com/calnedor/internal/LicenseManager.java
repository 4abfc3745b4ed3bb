// Stand-in for the licence check of the outside 3D scene-graph toolkit.
package com.calnedor.internal;

public class LicenseManager {
    public static void checkMVizXLMLP() {
        throw new IllegalStateException("No licence available");
    }
}
