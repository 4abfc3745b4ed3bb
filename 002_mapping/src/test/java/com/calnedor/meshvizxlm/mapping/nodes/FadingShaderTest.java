package com.calnedor.meshvizxlm.mapping.nodes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnedor.inventor.elements.SoElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoFragmentShader;
import com.calnedor.inventor.nodes.SoShaderObject;
import com.calnedor.inventor.nodes.SoShaderProgram;
import com.calnedor.inventor.nodes.SoVertexShader;
import com.calnedor.meshvizxlm.mapping.elements.MoDrawStyleElement;
import com.calnedor.meshvizxlm.testmesh.Shape;
import com.calnedor.meshvizxlm.testmesh.SurfaceMesh;

import org.junit.jupiter.api.Test;

/**
 * The fading shader of MoSurfaceMesh and MoLineMesh: its program, and the shaders it turns on for the draw styles
 * that fade small edges.
 */
class FadingShaderTest {
	@Test
	void buildsProgramAndFadesEdgesOnly() {
		MxFadingShader fading = new MxFadingShader();
		SoShaderProgram program = fading.getProgram();
		assertTrue(program.generateTransparency.getValue());
		assertEquals(2, program.shaderObject.getNum());
		SoShaderObject vertex = assertInstanceOf(SoVertexShader.class, program.shaderObject.getValueAt(0));
		SoShaderObject fragment = assertInstanceOf(SoFragmentShader.class, program.shaderObject.getValueAt(1));
		assertTrue(vertex.sourceProgram.getValue().contains("uniform float fadingEdgePixelLength;"));
		assertTrue(vertex.sourceProgram.getValue().contains("uniform float edgeLengthReference;"));
		assertTrue(fragment.sourceProgram.getValue().contains("OivDepthPeel"));
		assertEquals(SoShaderObject.SourceTypes.GLSL_PROGRAM, fragment.sourceType.getValue(SoShaderObject.SourceTypes.class));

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
		drawStyle.fadingThreshold = 0;
		fading.set(mesh, state);
		assertFalse(vertex.isActive.getValue() || fragment.isActive.getValue());
	}
}
