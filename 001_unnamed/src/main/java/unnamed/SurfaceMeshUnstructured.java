/*
 * Wraps an unstructured surface mesh for the curvilinear extractor base and fills the inherited
 * locator with a SurfaceMeshLocator built on the same mesh.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;

public  class SurfaceMeshUnstructured
  <
    Cell extends MiSurfaceCell,
    Topology extends MiSurfaceTopologyExplicitI<Cell>,
    Geometry extends MiGeometryI
  >
  extends CurvilinearMeshExtractor<Cell, Topology, Geometry> {

  public SurfaceMeshUnstructured(
    MiSurfaceMeshUnstructured<Cell, Topology, Geometry> delegate_) {
    super(delegate_);
    locator = new SurfaceMeshLocator<Cell, Topology, Geometry>( delegate_);
  }
}
