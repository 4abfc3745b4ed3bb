/*
 * Cell filter for meshes whose cells are addressed by I, J, K indices.
 */
package com.calnedor.meshvizxlm.mesh.cell;

public interface MiCellFilterIjk extends MiCellFilter {

	boolean acceptCell(int i, int j, int k);
}
