/*
 * Abstract entry point that pairs a vector set with an unstructured mesh under a cell filter.
 * create always returns a NodeCellIndexer for the given mesh. getNodeCells takes a vector set and
 * a cell filter and produces a GeometryStamp.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;

public abstract class VectorSetExtractor {

    public static <C extends MiCell, T extends MiTopologyExplicitI<C>, G extends MiGeometryI> VectorSetExtractor create(MiMeshUnstructuredI<C, T, G> m) {
        return new NodeCellIndexer<C, T, G>( m );
    }
    
    public abstract GeometryStamp getNodeCells(MiVec3dSetI vec, MiCellFilterI filter);
    
}
