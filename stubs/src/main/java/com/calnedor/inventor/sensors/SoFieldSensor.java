// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.sensors;

import com.calnedor.inventor.fields.SoField;

public class SoFieldSensor {
    private final Runnable task;
    private int priority;
    private SoField field;

    public SoFieldSensor(Runnable task) {
        this.task = task;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void attach(SoField field) {
        this.field = field;
    }
}
