// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.fields.SoField.FieldTypes;
import com.calnedor.inventor.fields.SoMFUniformShaderParameter;
import com.calnedor.inventor.fields.SoSFBool;
import com.calnedor.inventor.fields.SoSFString;

public abstract class SoShaderObject extends SoNode {
    public enum SourceTypes {
        GLSL_PROGRAM
    }

    public final SoSFString sourceProgram = new SoSFString(this, "sourceProgram", FieldTypes.EXPOSED_FIELD, "");
    public final SoSFBool isActive = new SoSFBool(this, "isActive", FieldTypes.EXPOSED_FIELD, true);
    public final SoMFUniformShaderParameter parameter = new SoMFUniformShaderParameter(this, "parameter", FieldTypes.EXPOSED_FIELD);
}
