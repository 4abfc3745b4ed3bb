/*
 * Explicit surface topology of an extracted mesh; it combines the surface topology and extracted
 * topology contracts.
 */
package com.calnedor.meshvizxlm.meshextracted.topology;

import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;

public interface MeXSurfaceTopologyExplicitI<SurfaceCellT extends MiSurfaceCell> extends MiSurfaceTopologyExplicitI<SurfaceCellT>, MeXTopologyI {
}
