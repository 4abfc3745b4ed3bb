// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor;

public class SoPreferences {
    public static boolean getBoolean(String name, boolean defaultValue) {
        return defaultValue;
    }

    public static int getInteger(String name, int defaultValue) {
        return defaultValue;
    }
}
