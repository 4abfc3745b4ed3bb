package com.calnedor.meshvizxlm.mesh;

/**
 * Order of the indices in memory, slowest first: IJ means J varies fastest.
 */
public enum StorageLayoutIJ {
	IJ, JI, UNKNOWN
}
