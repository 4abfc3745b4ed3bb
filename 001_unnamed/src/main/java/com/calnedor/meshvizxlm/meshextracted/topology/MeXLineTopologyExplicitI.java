/*
 * Explicit line topology of an extracted mesh; it combines the line topology and extracted
 * topology contracts.
 */
package com.calnedor.meshvizxlm.meshextracted.topology;

import com.calnedor.meshvizxlm.mesh.cell.MiLineCell;
import com.calnedor.meshvizxlm.mesh.topology.MiLineTopologyExplicitI;

public interface MeXLineTopologyExplicitI<LineCellT extends MiLineCell> extends MiLineTopologyExplicitI<LineCellT>, MeXTopologyI {
}
