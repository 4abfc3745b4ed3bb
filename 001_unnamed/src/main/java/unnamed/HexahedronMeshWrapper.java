/*
 * Adapts a hexahedron IJK volume mesh to the surface extraction base by installing a
 * HexCellExtractor as its surfaceExtractor. The getter and both data set methods delegate to that
 * extractor, and the casts rely on the constructor having set it.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

public class HexahedronMeshWrapper<Topology extends MiHexahedronTopologyExplicitIjk, Geometry extends MiGeometryI>
   extends SurfaceMeshExtractor3<Topology> {

   public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getSurfaceMesh2() {
      return this.surfaceExtractor.getSurfaceMesh();
   }

   /**
    * The cast holds because the constructor assigns a HexCellExtractor to surfaceExtractor.
    */
   public MeXScalardSetI createScalarDataSet(MiScalardSetI dataSet) {
      return ((HexCellExtractor) surfaceExtractor).extractScalarSet2(dataSet);
   }

   public MeXVec3dSetI createVec3dDataSet(MiVec3dSetI dataSet) {
      return ((HexCellExtractor) surfaceExtractor).extractVec3Set(dataSet);
   }

   public HexahedronMeshWrapper(MiVolumeMeshHexahedronIjk<Topology, Geometry> hex) {
      super(hex, hex.getGeometry());
      // Must run after super(...), since the delegating methods expect this extractor in place.
      surfaceExtractor = new HexCellExtractor<>(hex);
   }
}
