/*
 * Explicit topology whose cells are surface cells; it adds no members.
 */
package com.calnedor.meshvizxlm.mesh.topology;

import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;

public interface MiSurfaceTopologyExplicitI<C extends MiSurfaceCell> extends MiTopologyExplicitI<C> {
}
