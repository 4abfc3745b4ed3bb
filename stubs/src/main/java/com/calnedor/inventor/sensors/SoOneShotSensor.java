// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.sensors;

public class SoOneShotSensor {
    private final Runnable task;
    private volatile boolean scheduled;

    public SoOneShotSensor(Runnable task) {
        this.task = task;
    }

    public void schedule() {
        scheduled = true;
    }
}
