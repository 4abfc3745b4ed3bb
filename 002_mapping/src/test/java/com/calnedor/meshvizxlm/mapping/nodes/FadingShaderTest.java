package com.calnedor.meshvizxlm.mapping.nodes;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnedor.inventor.elements.SoElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoShaderObject;
import com.calnedor.meshvizxlm.mapping.elements.MoDrawStyleElement;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.testmesh.Cell;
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

		// columns 0.9, 0.6 and 0.9 wide, 0.2 high: the last column's 2.4 - 1.5 lies one rounding step below the
		// longest edge, and the size estimate still takes it into its histogram
		SurfaceMesh grid = new SurfaceMesh(3, 1, Shape.QUADRANGLE, null);
		double[] columnX = {0, 0.9, 1.5, 2.4};
		MiGeometryI columns = new MiGeometryI() {
			public double[] getCoord(long id) {
				return new double[] {columnX[(int) (id % 4)], id / 4 * 0.2, 0};
			}

			public long getTimeStamp() {
				return grid.getGeometry().getTimeStamp();
			}
		};
		MxFadingShader columnFading = new MxFadingShader();
		columnFading.set(new MiSurfaceMeshUnstructured<Cell.Surface, SurfaceMesh.Topology, MiGeometryI>() {
			public SurfaceMesh.Topology getTopology() {
				return grid.getTopology();
			}

			public MiGeometryI getGeometry() {
				return columns;
			}
		}, state);
		assertTrue(columnFading.getProgram().shaderObject.getValueAt(0).isActive.getValue());
	}
}
