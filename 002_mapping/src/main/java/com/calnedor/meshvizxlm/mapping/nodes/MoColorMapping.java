package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.meshvizxlm.mapping.MiColorMapping;
import com.calnedor.meshvizxlm.mapping.elements.MoColorMappingElement;

import java.awt.Color;

/**
 * 
 * This node describes the interface that have to implement nodes that manages
 * colors.
 */
public abstract class MoColorMapping extends MoActionNode {

    public MiColorMapping<Double, Color> colorMapping = null;

    @Override
    public void doAction(SoAction action) {
        if (colorMapping != null) {
            MoColorMappingElement.set(action.getState(), this, colorMapping);
        }
    }

}
