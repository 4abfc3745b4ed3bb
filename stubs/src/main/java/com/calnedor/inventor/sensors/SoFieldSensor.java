// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.sensors;

import com.calnedor.inventor.fields.SoField;

public class SoFieldSensor {
    public SoFieldSensor(Runnable task) {
    }

    public void setPriority(int priority) {
    }

    public void attach(SoField field) {
    }
}
