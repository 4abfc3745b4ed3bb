// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.fields.SoField.FieldTypes;
import com.calnedor.inventor.fields.SoMFUInt32;
import com.calnedor.inventor.fields.SoMFVec2f;
import com.calnedor.inventor.fields.SoMFVec3f;
import com.calnedor.inventor.fields.SoSFEnum;

public class SoVertexProperty extends SoNode {
    public enum Bindings {
        OVERALL, PER_FACE, PER_VERTEX_INDEXED
    }

    public final SoMFVec3f vertex = new SoMFVec3f(this, "vertex", FieldTypes.EXPOSED_FIELD);
    public final SoMFUInt32 orderedRGBA = new SoMFUInt32(this, "orderedRGBA", FieldTypes.EXPOSED_FIELD);
    public final SoMFVec2f texCoord = new SoMFVec2f(this, "texCoord", FieldTypes.EXPOSED_FIELD);
    public final SoSFEnum<Bindings> materialBinding = new SoSFEnum<>(this, "materialBinding", FieldTypes.EXPOSED_FIELD, Bindings.class, Bindings.OVERALL);
    public final SoMFVec3f tangent = new SoMFVec3f(this, "tangent", FieldTypes.EXPOSED_FIELD);
    public final SoSFEnum<Bindings> tangentBinding = new SoSFEnum<>(this, "tangentBinding", FieldTypes.EXPOSED_FIELD, Bindings.class, null);
}
