// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.fields.SoField.FieldTypes;
import com.calnedor.inventor.fields.SoSFEnum;

public class SoShapeHints extends SoNode {
    public enum VertexOrderings {
        COUNTERCLOCKWISE
    }

    public enum FaceTypes {
        CONVEX
    }

    public enum ShapeTypes {
        UNKNOWN_SHAPE_TYPE
    }

    public final SoSFEnum<VertexOrderings> vertexOrdering = new SoSFEnum<>(this, "vertexOrdering", FieldTypes.EXPOSED_FIELD, VertexOrderings.class, null);
    public final SoSFEnum<FaceTypes> faceType = new SoSFEnum<>(this, "faceType", FieldTypes.EXPOSED_FIELD, FaceTypes.class, FaceTypes.CONVEX);
    public final SoSFEnum<ShapeTypes> shapeType = new SoSFEnum<>(this, "shapeType", FieldTypes.EXPOSED_FIELD, ShapeTypes.class, ShapeTypes.UNKNOWN_SHAPE_TYPE);
}
