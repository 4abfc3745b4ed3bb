package com.calnedor.meshvizxlm.mesh.data;

/**
 * Common type of the I, IJ and IJK string sets. It declares nothing of its own.
 */
public interface MiStringSet extends MiDataSet {
}
