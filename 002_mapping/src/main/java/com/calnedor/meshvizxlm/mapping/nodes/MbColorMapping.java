/*
 * Combines the Double-to-Color mapping contract with access to an SoShaderObject through
 * getShaderObject.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.nodes.SoShaderObject;
import com.calnedor.meshvizxlm.mapping.MiColorMapping;

import java.awt.Color;

public interface MbColorMapping extends
        MiColorMapping<Double, Color> {
        public SoShaderObject getShaderObject();
}
