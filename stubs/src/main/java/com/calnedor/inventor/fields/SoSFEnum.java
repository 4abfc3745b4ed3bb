// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.nodes.SoNode;

public class SoSFEnum<E extends Enum<E>> extends SoField {
    private E value;

    public SoSFEnum(SoNode owner, String name, FieldTypes type, Class<E> enumClass, E def) {
        super(owner, name, type);
        value = def;
    }

    public E getValue(Class<E> enumClass) {
        return value;
    }

    public void setValue(E value) {
        this.value = value;
    }
}
