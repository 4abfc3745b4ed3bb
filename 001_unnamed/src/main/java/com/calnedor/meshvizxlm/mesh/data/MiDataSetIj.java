/*
 * Data set read by I, J indices, which also reports its storage layout in memory.
 */
package com.calnedor.meshvizxlm.mesh.data;

import com.calnedor.meshvizxlm.mesh.StorageLayoutIJ;

public interface MiDataSetIj extends MiDataSet {

	StorageLayoutIJ getStorageLayout();
}
