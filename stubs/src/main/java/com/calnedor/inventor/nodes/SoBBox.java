// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.fields.SoField.FieldTypes;
import com.calnedor.inventor.fields.SoSFEnum;
import com.calnedor.inventor.fields.SoSFVec3f;

public class SoBBox extends SoNode {
    public enum Modes {
        NO_BOUNDING_BOX, USER_DEFINED
    }

    public final SoSFEnum<Modes> mode = new SoSFEnum<>(this, "mode", FieldTypes.EXPOSED_FIELD, Modes.class, null);
    // The box used in USER_DEFINED mode, by its min and max corners.
    public final SoSFVec3f boundingBoxMin = new SoSFVec3f(this, "boundingBoxMin", FieldTypes.EXPOSED_FIELD, new SbVec3f());
    public final SoSFVec3f boundingBoxMax = new SoSFVec3f(this, "boundingBoxMax", FieldTypes.EXPOSED_FIELD, new SbVec3f());
}
