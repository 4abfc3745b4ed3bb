// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.elements;

public abstract class SoReplacedElement extends SoElement {
}
