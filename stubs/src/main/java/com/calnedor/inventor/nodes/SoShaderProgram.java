// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.fields.SoField.FieldTypes;
import com.calnedor.inventor.fields.SoMFShaderObject;
import com.calnedor.inventor.fields.SoSFBool;

public class SoShaderProgram extends SoNode {
    public final SoMFShaderObject shaderObject = new SoMFShaderObject(this, "shaderObject", FieldTypes.EXPOSED_FIELD);
    public final SoSFBool generateTransparency = new SoSFBool(this, "generateTransparency", FieldTypes.EXPOSED_FIELD, false);

    public SoVertexShader setVertexShader(int pos, String source, SoShaderObject.SourceTypes type) {
        return setShader(pos, new SoVertexShader(), source);
    }

    public SoFragmentShader setFragmentShader(int pos, String source, SoShaderObject.SourceTypes type) {
        return setShader(pos, new SoFragmentShader(), source);
    }

    private <T extends SoShaderObject> T setShader(int pos, T shader, String source) {
        shader.sourceProgram.setValue(source);
        shaderObject.set1Value(pos, shader);
        return shader;
    }
}
