// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.nodes.SoNode;

public abstract class SoField {
    public enum FieldTypes {
        EXPOSED_FIELD
    }

    private SoField connection;

    protected SoField(SoNode owner, String name, FieldTypes type) {
        owner.getFields().add(this);
    }

    /**
     * This is empty in this stub; the toolkit sets the field's ignore flag here.
     */
    public void setIgnored(boolean ignored) {
    }

    public void connectFrom(SoField source) {
        connection = source;
    }

    public void disconnect() {
        connection = null;
    }

    public int getNumConnections() {
        return connection == null ? 0 : 1;
    }

    protected SoField getConnection() {
        return connection;
    }
}
