/*
 * Adapts an unstructured volume mesh to the curvilinear extractor base. The mesh goes to the base
 * constructor, and the inherited locator field gets a volume-cell probe over that same mesh.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;

public  class VolumeUnstructuredMesh
  <
    Cell extends MiVolumeCell,
    Topology extends MiVolumeTopologyExplicitI<Cell>,
    Geometry extends MiGeometryI
  >
  extends CurvilinearMeshExtractor<Cell, Topology, Geometry> {

  public VolumeUnstructuredMesh(
    MiVolumeMeshUnstructured<Cell, Topology, Geometry> delegate_) {
    super(delegate_);
    locator = new VolumeCellProbe<Cell, Topology, Geometry>( delegate_);
  }
}
