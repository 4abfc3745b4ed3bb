package com.calnedor.meshvizxlm.mesh;

/**
 * Corner order of a hexahedron cell, named after the face (min or max of I, J or K) that holds its
 * first four corners.
 */
public enum CellStorageLayout {
	I_MIN_FIRST, I_MAX_FIRST, J_MIN_FIRST, J_MAX_FIRST, K_MIN_FIRST, K_MAX_FIRST
}
