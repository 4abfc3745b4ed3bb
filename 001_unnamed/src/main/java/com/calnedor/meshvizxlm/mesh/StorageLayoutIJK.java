package com.calnedor.meshvizxlm.mesh;

/**
 * Order of the indices in memory, slowest first: IJK means K varies fastest.
 */
public enum StorageLayoutIJK {
	IJK, IKJ, JIK, JKI, KIJ, KJI, UNKNOWN
}
