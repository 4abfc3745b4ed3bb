// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.devices;

public abstract class SoBufferObject {
    public enum AccessModes {
        SET
    }
}
