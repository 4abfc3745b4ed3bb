// Stand-in for the outside 3D scene-graph toolkit: makes sure the DICOM native stand-in is loaded.
package com.calnedor.volumeviz.internal;

public class JniInitializer {
    public static void checkInit() {
        JarInitializer.checkInit();
    }
}
