package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.inventor.sensors.SoFieldSensor;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the fields of its node: pending from its creation or from a field change until reset.
 */
public class MxNodeSensor {

    private final SoNode node;
    private final List<SoFieldSensor> sensors = new ArrayList<>();
    private volatile boolean pending = true;

    public MxNodeSensor(SoNode node) {
        this.node = node;
    }

    // Sensors are attached lazily: a node's subclass fields do not exist yet when its constructor makes the sensor.
    private void attach() {
        List<SoField> fields = node.getFields();
        for (int i = sensors.size(); i < fields.size(); i++) {
            SoFieldSensor sensor = new SoFieldSensor(() -> pending = true);
            sensor.attach(fields.get(i));
            sensors.add(sensor);
        }
    }

    public boolean isPending() {
        attach();
        return pending;
    }

    /** True while a change of the node has not been handled by a traversal. */
    public boolean isActive() {
        return isPending();
    }

    /** Called once the node's traversal has handled the changes. */
    public void reset() {
        attach();
        pending = false;
    }

    /** Called after a probe traversal, which handles the changes as a representation traversal does. */
    public void runSoAction() {
        reset();
    }
}
