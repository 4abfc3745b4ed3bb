package unnamed;

import com.calnedor.meshvizxlm.mesh.MiMeshIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

public abstract class IjkGeometryBase<T extends MiTopologyIjk> implements MiGeometryI {

    public final IndexConverter indexer;
    public final int[] ijkBuffer;

    public IjkGeometryBase(MiMeshIjk<T> mesh) {
        indexer = new IndexConverter(mesh.getTopology().getNumCellsI(), mesh.getTopology().getNumCellsJ());
        ijkBuffer = new int[3];

    }
}
