/*
 * Explicit topology whose cells are line cells; it adds no members.
 */
package com.calnedor.meshvizxlm.mesh.topology;

import com.calnedor.meshvizxlm.mesh.cell.MiLineCell;

public interface MiLineTopologyExplicitI<C extends MiLineCell> extends MiTopologyExplicitI<C> {
}
