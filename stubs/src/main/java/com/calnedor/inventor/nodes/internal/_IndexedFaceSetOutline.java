// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.nodes.internal;

import com.calnedor.inventor.SbColor;
import com.calnedor.inventor.devices.SoBufferObject;
import com.calnedor.inventor.fields.SoField.FieldTypes;
import com.calnedor.inventor.fields.SoMFInt32;
import com.calnedor.inventor.fields.SoSFBool;
import com.calnedor.inventor.fields.SoSFColor;
import com.calnedor.inventor.fields.SoSFEnum;
import com.calnedor.inventor.fields.SoSFFloat;
import com.calnedor.inventor.fields.SoSFNode;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.inventor.nodes.SoShaderObject;

public class _IndexedFaceSetOutline extends SoNode {
    public enum Outlines {
        DISABLED, SCREENSPACE
    }

    public enum ColorModes {
        COLOR, CONTOURING
    }

    public final SoSFEnum<Outlines> outline = new SoSFEnum<>(this, "outline", FieldTypes.EXPOSED_FIELD, Outlines.class, Outlines.DISABLED);
    public final SoSFNode vertexProperty = new SoSFNode(this, "vertexProperty", FieldTypes.EXPOSED_FIELD, null);
    public final SoMFInt32 coordIndex = new SoMFInt32(this, "coordIndex", FieldTypes.EXPOSED_FIELD);
    public final SoMFInt32 materialIndex = new SoMFInt32(this, "materialIndex", FieldTypes.EXPOSED_FIELD);
    public final SoSFBool enableGpuColormap = new SoSFBool(this, "enableGpuColormap", FieldTypes.EXPOSED_FIELD, false);
    public final SoSFBool enableFading = new SoSFBool(this, "enableFading", FieldTypes.EXPOSED_FIELD, false);
    public final SoSFColor lineColor = new SoSFColor(this, "lineColor", FieldTypes.EXPOSED_FIELD, new SbColor(0, 0, 0));
    public final SoSFColor faceColor = new SoSFColor(this, "faceColor", FieldTypes.EXPOSED_FIELD, new SbColor(1, 1, 1));
    public final SoSFEnum<ColorModes> lineColorMode = new SoSFEnum<>(this, "lineColorMode", FieldTypes.EXPOSED_FIELD, ColorModes.class, ColorModes.COLOR);
    public final SoSFEnum<ColorModes> faceColorMode = new SoSFEnum<>(this, "faceColorMode", FieldTypes.EXPOSED_FIELD, ColorModes.class, ColorModes.COLOR);
    public final SoSFFloat transparency = new SoSFFloat(this, "transparency", FieldTypes.EXPOSED_FIELD, 0);

    public void setGpuColormap(SoShaderObject shader, SoBufferObject scalars) {
    }

    public boolean isCompatibleWithState(SoState state) {
        return true;
    }

    public void bypassSinglePassOutline(boolean bypass) {
    }
}
