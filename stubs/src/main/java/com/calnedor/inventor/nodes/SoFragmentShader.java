// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.nodes;

public class SoFragmentShader extends SoShaderObject {
}
