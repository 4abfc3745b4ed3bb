// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.sensors;

public class SoOneShotSensor {
    public SoOneShotSensor(Runnable task) {
    }

    public void schedule() {
    }
}
