/*
 * Explicit topology whose cells are volume cells; it adds no members.
 */
package com.calnedor.meshvizxlm.mesh.topology;

import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;

public interface MiVolumeTopologyExplicitI<C extends MiVolumeCell> extends MiTopologyExplicitI<C> {
}
