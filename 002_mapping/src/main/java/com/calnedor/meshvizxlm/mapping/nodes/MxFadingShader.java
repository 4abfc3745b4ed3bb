/*
 * Builds a two-stage shader program that fades edges and points whose on-screen cell size falls
 * below a pixel threshold, and draws them with depth peeling. The vertex stage lowers each
 * vertex's alpha from the projected size of a reference cell; the fragment stage keeps or discards
 * fragments by the depth-peeling test. Two float parameters on the vertex shader carry the draw
 * style's threshold and a reference cell size. set() refreshes the threshold on every call but
 * estimates the size from the mesh only while the -1 marker remains, and reset() restores that
 * marker.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoShaderObject;
import com.calnedor.inventor.nodes.SoShaderParameter1f;
import com.calnedor.inventor.nodes.SoShaderProgram;
import com.calnedor.inventor.nodes.SoVertexShader;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.details.MoMeshDetail;
import com.calnedor.meshvizxlm.mapping.elements.MoDrawStyleElement;
import com.calnedor.meshvizxlm.mesh.MiLineMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiLineCell;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiLineTopologyExplicitI;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;

import unnamed.CellSizeEstimator;

/**
 * This class is a shader program that implements Depth Peeling
 * This fading shader make vertices transparent (by changing their
 * color) when their projection is smaller than a certain size (expressed
 * in number of pixels).
 */
public class MxFadingShader {
  /**
   * Writes clip distances itself so clip planes still apply, then projects a square of side
   * edgeLengthReference centred on the vertex to pixels. d is the squared pixel diagonal over the
   * squared threshold, and alpha is exp2(-2/d). For example, spans of P pixels per axis with
   * threshold P give d = 2 and alpha 0.5; spans of P/2 give d = 0.5 and alpha 1/16.
   */
  private static String vertexSource =
          "//!oiv_include <Inventor/oivShapeAttribute.h>\n"
          + "//!oiv_include <Inventor/oivShaderState.h>\n"
          + "//!oiv_include <Inventor/oivShaderVariables.h>\n"
          + "out float gl_ClipDistance[8];\n"
          + "uniform float edgeLengthReference;\n"
          + "uniform float fadingEdgePixelLength;\n"
          + "void main() {\n"
          + "  gl_Position = OivModelViewProjectionMatrix() * OivVertexPosition();\n"
          + "  vec4 viewSpaceVertex = OivModelViewMatrix() * OivVertexPosition(); \n"
          + "  for (int i = 0; i < OivMaxClipPlanes(); i++)\n"
          + "  {\n"
          + "   if (OivClipPlaneEnabled(i))\n"
          + "     gl_ClipDistance[i] = dot (viewSpaceVertex, OivClipPlane(i));\n"
          + "  }\n"
          + "  vec2 cellSizeReference = vec2(edgeLengthReference,edgeLengthReference);\n"
          + "  // computes the screen space size of an average cell centered oround this vertex.\n"
          + "  vec4 transformedCellCenter = viewSpaceVertex;\n"
          + "  vec4 m = OivProjectionMatrix() * (transformedCellCenter - vec4(cellSizeReference, 0., 0.) / 2.);\n"
          + "  vec4 M = OivProjectionMatrix() * (transformedCellCenter + vec4(cellSizeReference, 0., 0.) / 2.);\n"
          + "  vec2 m2 = OivViewportSize() * (m.xy/m.w + 1.) * 0.5;\n"
          + "  vec2 M2 = OivViewportSize() * (M.xy/M.w + 1.) * 0.5;\n"
          + "  // fades out if projection size is less than a square cell made of edges of the given pixel length\n"
          + "  float d = dot(M2 - m2, M2 - m2) / (fadingEdgePixelLength * fadingEdgePixelLength);\n"
          + "  // If d is ever less than 6.0e-39, then the exp2 expression could\n"
          + "  // overflow, but that doesn't seem worth worrying about. the alpha\n"
          + "  // value will be less than 1/256 if d < 1/4.\n"
          + "  vec4 frontColor = OivVertexColor() * vec4(1., 1., 1., exp2(-2./d));\n"
          + "  OivSetFrontColor(frontColor);\n"
          + "  OivSetBackColor(frontColor);\n"
          + "}";
  /**
   * Fragments passing OivDepthPeel are written with their possibly faded colour and the rest are
   * discarded, which is how the peeling passes layer the semi-transparent results.
   */
  private static String fragmentSource =
          "//!oiv_include <Inventor/oivDepthPeeling_frag.h>\n"
          + "//!oiv_include <Inventor/oivShaderVariables.h>\n"
          + "void main()\n"
          + "{\n"
          + "  if (OivDepthPeel(gl_FragCoord.xyz))\n"
          + "    OivDepthPeelingOutputColor( OivFragmentColor() );\n"
          + "  else\n"
          + "    discard;\n"
          + "}";

  /**
   * Shader program containing Fading Shader Object
   */
  private SoShaderProgram program;

  /**
   * Takes the draw style's fading threshold on every updateFading call; 0 means no fading.
   */
  private SoShaderParameter1f fadingParameter;
  /**
   * Holds the estimated mesh cell size; -1 marks that no estimate exists since construction or
   * reset.
   */
  private SoShaderParameter1f referenceParameter;

  /**
   * Contructor of this class
   */
  public MxFadingShader() {
    this.program = new SoShaderProgram();

    // Makes the renderer treat shapes drawn with this program as transparent, so the faded alpha
    // and depth peeling take effect.
    program.generateTransparency.setValue(true);
    program.setName(MoMeshDetail.j(""));

    // Both parameters are attached to the vertex shader, the only stage that reads them.
    SoVertexShader vertexShader = program.setVertexShader(0, vertexSource,
                                                          SoShaderObject.SourceTypes.GLSL_PROGRAM);

    fadingParameter = new SoShaderParameter1f();
    fadingParameter.name.setValue(MoMeshVizDataMapping.j(""));
    fadingParameter.value.setValue(0.0f);
    vertexShader.parameter.addShaderParameter(fadingParameter);

    referenceParameter = new SoShaderParameter1f();
    referenceParameter.name.setValue(MoMeshDetail.j(""));
    referenceParameter.value.setValue(-1.0f);
    vertexShader.parameter.addShaderParameter(referenceParameter);

    program.setFragmentShader(1, fragmentSource, SoShaderObject.SourceTypes.GLSL_PROGRAM);
  }

  /**
   * @return the Fading Shader Program
   */
  public SoShaderProgram getProgram() {return program;}

  private boolean updateFading(SoState state) {
    MoDrawStyleElement.DrawStyle drawStyle =
            MoDrawStyleElement.getDrawStyle(state);
    fadingParameter.value.setValue(drawStyle.fadingThreshold);
    // Fading applies only with a positive threshold and with edges or points shown.
    boolean fadingNeeded = drawStyle.fadingThreshold > 0.0f
            && (drawStyle.displayEdges || drawStyle.displayPoints);
    // Toggles every shader object together, so when fading is not needed both stages are switched
    // off.
    int objCount = program.shaderObject.getNum();
    for (int i=0; i<objCount; i++) {
      SoShaderObject shader = program.shaderObject.getValueAt(i);
      shader.isActive.setValue(fadingNeeded);
    }
    return fadingNeeded;
  }

  /**
   * Update the Shader Program
   * @param mesh
   * @param state
   * @param <C>
   * @param <T>
   */
  public <C extends MiSurfaceCell, T extends MiSurfaceTopologyExplicitI<C>, G extends MiGeometryI> void set(
      MiSurfaceMeshUnstructured<C,T,G> mesh, SoState state) {
    if (updateFading(state)) {
      // The estimate is computed only while the literal -1 marker remains, so a mesh is measured
      // once until reset(), and never while fading is off.
      if (referenceParameter.value.getValue() == -1.0f) {
        referenceParameter.value.setValue(CellSizeEstimator.ofSurfaceMesh(mesh).getSize());
      }
    }
  }

  /**
   * Reset the value of the Fading and Reference parameter
   */
  public void reset() {
    // Restoring the marker makes the next set() with fading active estimate the cell size again.
    fadingParameter.value.setValue(0.0f);
    referenceParameter.value.setValue(-1.0f);
  }

  /**
   * Update the Shader Program
   * @param mesh
   * @param state
   * @param <C>
   * @param <T>
   */
  public <C extends MiLineCell, T extends MiLineTopologyExplicitI<C>,  G extends MiGeometryI> void set(
      MiLineMeshUnstructured<C,T,G> mesh, SoState state) {
    if (updateFading(state)) {
      if (referenceParameter.value.getValue() == -1.0f) {
        // Mirrors the surface overload but measures the mesh with the line-mesh estimator.
        referenceParameter.value.setValue(CellSizeEstimator.ofLineMesh(mesh).getSize());
      }
    }
  }
}
