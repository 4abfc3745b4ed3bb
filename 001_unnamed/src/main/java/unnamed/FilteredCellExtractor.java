/*
 * Abstract hexahedron extractor that produces a GeometryStamp from a vector data set restricted by
 * an IJK cell filter; the static factory returns the HexahedronExtractor implementation.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;

public abstract class FilteredCellExtractor extends HexahedronExtractor3
{

    public abstract GeometryStamp extract(MiVec3dSetI v, MiCellFilterIjk cf);

    public static
            <T extends MiHexahedronTopologyExplicitIjk, G extends MiGeometryI>
            FilteredCellExtractor create(
                    MiVolumeMeshHexahedronIjk<T, G> volumeMesh)
    {
        // The type arguments are inferred from the mesh passed in.
        return new HexahedronExtractor<>(volumeMesh);
    }

}
