/*
 * Extracted data set read by one index that also reports its value count.
 */
package com.calnedor.meshvizxlm.meshextracted.data;

import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;

public interface MeXDataSetI extends MiDataSetI {
	public long getSize();
}
