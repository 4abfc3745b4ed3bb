package com.calnedor.meshvizxlm.mesh;

/**
 * Root of all mesh interfaces. It declares nothing of its own.
 */
public interface MiMesh {
}
