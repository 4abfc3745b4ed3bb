/*
 * Cell filter for meshes whose cells are addressed by a single index.
 */
package com.calnedor.meshvizxlm.mesh.cell;

public interface MiCellFilterI extends MiCellFilter {

	boolean acceptCell(long cellIndex);
}
