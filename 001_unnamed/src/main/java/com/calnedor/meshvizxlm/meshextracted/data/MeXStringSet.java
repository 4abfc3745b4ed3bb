package com.calnedor.meshvizxlm.meshextracted.data;

import com.calnedor.meshvizxlm.mesh.data.MiDataSet;

/**
 * Common type of the extracted string sets. It declares nothing of its own.
 */
public interface MeXStringSet extends MiDataSet {
}
