/*
 * For surface topologies built on AbstractCellTopology, toString prefixes the inherited text with
 * a helper-produced heading line and a newline.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.cell.MxPolyhedronCellExtract;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;

public abstract class SurfaceTopology<Cell extends MiSurfaceCell> extends  AbstractCellTopology<Cell> implements MiSurfaceTopologyExplicitI<Cell> {
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(MxPolyhedronCellExtract.j(""));
        sb.append('\n');
        sb.append(super.toString());
        return sb.toString();
    }
}
