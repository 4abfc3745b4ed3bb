package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoSFEnum;
import com.calnedor.inventor.fields.SoSFFloat;

import java.util.HashMap;

import unnamed.FieldNameTable;

/**
 * Colors by value with one of the predefined color maps, stretched over [minValue, maxValue].
 */
public class MoPredefinedColorMapping extends MoColorMapping {

    public enum PredefColorMapping {
        GREY, INTENSITY, TEMPERATURE, PHYSICS, STANDARD, GLOW, BLUE_RED, SEISMIC, BLUE_WHITE_RED, RAINBOW_TURBO
    }

    public SoSFEnum<PredefColorMapping> predefColorMap = new SoSFEnum<>(this, FieldNameTable.decode(""),
            SoField.FieldTypes.EXPOSED_FIELD, PredefColorMapping.class, PredefColorMapping.STANDARD);
    public SoSFFloat minValue = new SoSFFloat(this, FieldNameTable.decode(""),
            SoField.FieldTypes.EXPOSED_FIELD, 0.0f);
    public SoSFFloat maxValue = new SoSFFloat(this, FieldNameTable.decode(""),
            SoField.FieldTypes.EXPOSED_FIELD, 1.0f);

    // Each node has its own presets, so the range of one node does not change another's.
    private final HashMap<PredefColorMapping, MbPredefinedColorMapping> presets = MbPredefinedColorMapping.createPresets();

    @Override
    public void doAction(SoAction action) {
        MbPredefinedColorMapping preset = presets.get(predefColorMap.getValue(PredefColorMapping.class));
        preset.setRange(minValue.getValue(), maxValue.getValue());
        colorMapping = preset;
        super.doAction(action);
    }

}
