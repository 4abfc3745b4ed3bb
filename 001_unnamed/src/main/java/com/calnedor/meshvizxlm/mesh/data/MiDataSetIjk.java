/*
 * Data set read by I, J, K indices, which also reports its storage layout in memory.
 */
package com.calnedor.meshvizxlm.mesh.data;

import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;

public interface MiDataSetIjk extends MiDataSet {

	StorageLayoutIJK getStorageLayout();
}
