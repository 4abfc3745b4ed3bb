package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

/**
 * Locates points in the cells of a vertex hexahedron IJK mesh.
 */
public class HexahedronIjkMesh<T extends MiTopologyIjk, G extends MiGeometryHexahedronIjk> extends IjkCellLocator<T> {

   public HexahedronIjkMesh(MiVolumeMeshVertexHexahedronIjk<T, G> mesh) {
      super(mesh);
      interpolator = new HexahedronCellLocator<>(mesh);
      coefficients = new double[8];
   }
}
