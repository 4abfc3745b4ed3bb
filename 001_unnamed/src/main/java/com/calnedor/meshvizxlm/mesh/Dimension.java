package com.calnedor.meshvizxlm.mesh;

/**
 * Index axis of a structured mesh; the ordinal is the axis number.
 */
public enum Dimension {
	I, J, K
}
