/*
 * Builds and caches the list of ids at which a vector set is sampled on an unstructured mesh: the
 * used node ids for per-node data, or the accepted cell ids for other bindings. getNodeCells
 * rebuilds the list only when the set's binding differs from the last call or the topology or
 * filter changed. When only the geometry changed, it refreshes the result's time stamp instead.
 * changeTracker and binding carry this state between calls. The same GeometryStamp is returned
 * each time and updated in place.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;

import java.util.Arrays;

public class NodeCellIndexer<CellT extends MiCell, TopologyT extends MiTopologyExplicitI<CellT>, GeometryT extends MiGeometryI>
        extends VectorSetExtractor {


    @Override
    public GeometryStamp getNodeCells(MiVec3dSetI aSet, MiCellFilterI aFilter) {
        // binding starts out null, so the first call takes the rebuild path whenever the set
        // reports a binding.
        if (aSet.getBinding() != binding || changeTracker.isChangedWithFilter(mesh.getTopology(), aFilter)) {
            binding = aSet.getBinding();
            IdCounter indexBuffer = collectCellIds(aFilter);
            resultSet.setCache(indexBuffer);
            resultSet.updateTimeStamp();
            changeTracker.update(mesh.getTopology(), mesh.getGeometry(), aFilter);
        }
        else if(changeTracker.isGeometryChanged(mesh.getGeometry())) {
            // The id list depends only on topology and filter, so when only coordinates move the
            // list is kept and just the stamp changes.
            resultSet.updateTimeStamp();
            changeTracker.isChangedFor(mesh.getTopology(), mesh.getGeometry());
        }
        return resultSet;
    }

    public NodeCellIndexer(MiMeshUnstructuredI<CellT, TopologyT, GeometryT> base) {
        mesh = base;
        resultSet = new GeometryStamp();
        changeTracker = new TimeStampCache();
    }

    private IdCounter collectCellIds(MiCellFilterI filter) {
        MiTopologyExplicitI topology = mesh.getTopology();
        long count;
        if (binding == DataBinding.PER_NODE) {
            // collect each node of the accepted live cells once
            resultSet.setGeometry(mesh.getGeometry());
            boolean masked = filter != null;
            boolean hasDead = topology.hasDeadCells();
            count = topology.getNumCells();
            LongIndexList result = new LongIndexList(topology.getEndNodeId());
            // visited is sized by the end node id, so every node index of an accepted cell must be
            // below it.
            boolean[] visited = new boolean[(int) topology.getEndNodeId()];
            Arrays.fill(visited, false);
            for (long i = 0; i < count; i += 1) {
                // Dead cells are tested only when the topology reports any, and the filter only
                // when one is given.
                if ((!hasDead || !topology.isDead(i)) && (!masked || filter.acceptCell(i))) {
                    MiCell cell = topology.getCell(i);
                    int size = cell.getNumNodes();
                    for (int j = 0; j < size; j += 1) {
                        long idx = cell.getNodeIndex(j);
                        // Example: cells with nodes (0,1,2) and (1,2,3) yield 0, 1, 2, 3, in order
                        // of first appearance.
                        if (!visited[(int) idx]) {
                            result.add(idx);
                            visited[(int) idx] = true;
                        }
                    }
                }
            }
            return result;
        } else {
            // For bindings other than per-node, the result's geometry is replaced by a
            // CellCenterGeometry over the mesh.
            resultSet.setGeometry(new CellCenterGeometry<CellT, TopologyT, GeometryT>(mesh));
            boolean mask;
            mask = filter != null;
            boolean hasDead = topology.hasDeadCells();
            if (hasDead || mask) {
                count = topology.getNumCells();
                LongIndexList result = new LongIndexList(count);
                for (long i = 0; i < count; i += 1) {
                    if ((!hasDead || !topology.isDead(i)) && (!mask || filter.acceptCell(i))) {
                        result.add(i);
                    }
                }
                return result;
            } else {
                // With nothing to exclude, an IdentityLong over the cell count is returned instead
                // of listing every id.
                return new IdentityLong(mesh.getTopology().getNumCells());
            }
        }
    }

    private GeometryStamp resultSet;
    private TimeStampCache changeTracker;
    private DataBinding binding;
    private MiMeshUnstructuredI<CellT, TopologyT, GeometryT> mesh;
}
