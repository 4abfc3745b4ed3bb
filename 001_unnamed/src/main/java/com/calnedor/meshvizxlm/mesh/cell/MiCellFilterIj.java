/*
 * Cell filter for meshes whose cells are addressed by I, J indices.
 */
package com.calnedor.meshvizxlm.mesh.cell;

public interface MiCellFilterIj extends MiCellFilter {

	boolean acceptCell(long i, long j);
}
