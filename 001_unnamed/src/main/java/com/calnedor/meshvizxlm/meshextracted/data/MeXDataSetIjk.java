/*
 * Adds the grid sizes along I, J and K to an IJK data set.
 */
package com.calnedor.meshvizxlm.meshextracted.data;

import com.calnedor.meshvizxlm.mesh.data.MiDataSetIjk;

/**
 * IJK regular grid 
 *
 */
public interface MeXDataSetIjk extends MiDataSetIjk{
	public int getSizeI();
	public int getSizeJ();
	public int getSizeK();
}
