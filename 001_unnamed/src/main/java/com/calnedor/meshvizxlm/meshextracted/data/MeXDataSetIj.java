/*
 * Extracted data set read by I, J that reports its extent along each axis.
 */
package com.calnedor.meshvizxlm.meshextracted.data;

import com.calnedor.meshvizxlm.mesh.data.MiDataSetIj;

public interface MeXDataSetIj extends MiDataSetIj {
	public long getSizeI();
	public long getSizeJ();
}
