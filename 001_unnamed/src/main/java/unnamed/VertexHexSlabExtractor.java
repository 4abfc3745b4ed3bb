/*
 * A surface extractor for vertex-hexahedron IJK meshes. The constructor passes the mesh and its
 * geometry to the base class and installs a HexSurfaceMesh for the mesh as surfaceExtractor.
 * getSurfaceMesh3 returns that extractor's surface mesh.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

/**
 * <p>
 * {@link VertexHexSlabExtractor} extracts a surface mesh from a vertex hexahedron IJK
 * mesh using {@link HexSurfaceMesh}.
 * </p>
 */
@SuppressWarnings("rawtypes")
public class VertexHexSlabExtractor  <Topology extends MiTopologyIjk, Geometry extends MiGeometryHexahedronIjk> extends SurfaceMeshExtractor3<Topology>  {

   public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getSurfaceMesh3() {
      return surfaceExtractor.getSurfaceMesh();
   }

   @SuppressWarnings("unchecked")
   public VertexHexSlabExtractor(MiVolumeMeshVertexHexahedronIjk<Topology, Geometry> arg_mesh) {
      super(arg_mesh, arg_mesh.getGeometry());
      // Must follow super, since surfaceExtractor is an inherited field that is set only here.
      surfaceExtractor = new HexSurfaceMesh<>(arg_mesh);
   }
   
}
