/*
 * Extends the unstructured mesh interface with a rebuild operation; the topology's cells must be
 * of type C or a subtype.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;

public interface MutableUnstructuredMesh<C extends MiCell, T extends MiTopologyExplicitI<? extends C>, G extends MiGeometryI>
        extends MiMeshUnstructuredI<C, T, G> {
    void rebuild();
}
