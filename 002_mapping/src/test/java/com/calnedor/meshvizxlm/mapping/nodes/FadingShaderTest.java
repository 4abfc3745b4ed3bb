package com.calnedor.meshvizxlm.mapping.nodes;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnedor.inventor.elements.SoElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoShaderObject;
import com.calnedor.meshvizxlm.mapping.elements.MoDrawStyleElement;
import com.calnedor.meshvizxlm.testmesh.Shape;
import com.calnedor.meshvizxlm.testmesh.SurfaceMesh;

import org.junit.jupiter.api.Test;

/**
 * The fading shader of MoSurfaceMesh and MoLineMesh: the shaders it turns on for the draw styles that fade small edges.
 */
class FadingShaderTest {
	@Test
	void fadesEdgesOnly() {
		MxFadingShader fading = new MxFadingShader();
		SoShaderObject vertex = fading.getProgram().shaderObject.getValueAt(0);
		SoShaderObject fragment = fading.getProgram().shaderObject.getValueAt(1);

		// faces alone (the default draw style): no fading
		SoState state = new SoState();
		SurfaceMesh mesh = new SurfaceMesh(2, 2, Shape.QUADRANGLE, null);
		fading.set(mesh, state);
		assertFalse(vertex.isActive.getValue() || fragment.isActive.getValue());

		// edges with a fading threshold, as MoDrawStyleElement.set takes them from a MoDrawStyle: both shaders on
		MoDrawStyleElement drawStyle = (MoDrawStyleElement) SoElement.getConstElement(state, MoDrawStyleElement.class);
		drawStyle.displayEdges = true;
		drawStyle.fadingThreshold = 3;
		drawStyle.isSet = true;
		fading.set(mesh, state);
		assertTrue(vertex.isActive.getValue() && fragment.isActive.getValue());
	}
}
