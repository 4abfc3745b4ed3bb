/*
 * Declares the IJK extraction interface for hexahedron vertex meshes, offering cell-vector, scalar
 * and filtered vector extraction. The static factory is the way to obtain an instance.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

public abstract class HexahedronExtractor3 implements MiExtractorIjk
{
  /**
   * Always returns an IjkVolumeExtractor built over the given mesh. Callers see only this abstract
   * type.
   */
  public static <T extends MiTopologyIjk, G extends MiGeometryHexahedronIjk> HexahedronExtractor3 create(MiVolumeMeshVertexHexahedronIjk<T, G> mesh)
  {
    return new IjkVolumeExtractor<>(mesh);
  }

  public abstract MiVec3dSetI extractCellVector(MiVec3dSetIjk vector);

  public abstract MiScalardSetI extractScalar(MiScalardSetIjk scalar);

  public abstract GeometryStamp extractVector(MiVec3dSetIjk vector3f, MiCellFilterIjk cellFilter);
}
