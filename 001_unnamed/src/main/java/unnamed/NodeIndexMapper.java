/*
 * Builds a compact surface of four-node cells from cells given by original node ids, renumbering
 * nodes to dense local indices in order of first appearance. A map from original id to local index
 * exists only between reserveTopology or initTopology and finishTopology. finishTopology turns
 * that map into an array of original ids indexed by local index and sets the topology's end node
 * id. That array then drives loadCoords, which copies source coordinates in local order. It also
 * drives updateData, which copies per-node values by original id, or per-cell values by input cell
 * id.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class NodeIndexMapper extends SurfaceMeshBase
{

    @Override
    public void clear()
    {
        super.clear();
        nodeIndices = null;
        nodeIds = null;
    }

    public NodeIndexMapper()
    {
        nodeIds = null;
    }

    // Replaces the four input node ids by compact local indices, assigning new ones on first sight.
    private void mapNodes(long nodes[])
    {
        // Each cell must have exactly four node ids; vertexIndices is reused as scratch space for
        // the result.
        assert nodes.length == 4;
        for(int i = 0; i < 4; i++)
        {
            long id = nodes[i];
            Integer index = nodeIndices.get(id);
            boolean found = index != null;
            if(!found)
            {
                // The next index equals the current map size, so indices stay dense: ids 7, 3, 7,
                // 9 map to 0, 1, 0, 2.
                int newIndex = nodeIndices.size();
                vertexIndices[i] = newIndex;
                nodeIndices.put(id, newIndex);
            } else
            {
                vertexIndices[i] = index;
            }
        }

    }

    public NodeIndexMapper(NodeIndexMapper source)
    {
        super(source);
        // The id array is copied so the two mappers do not share it; the id map is not carried
        // over and starts as null.
        nodeIds = source.nodeIds != null ? Arrays.copyOf(source.nodeIds, source.nodeIds.length) : null;
    }

    public void loadCoords(MiGeometryI source)
    {
        // Needs nodeIds from finishTopology; coordinates are appended in local order, so local
        // index n gets the coordinates of nodeIds[n].
        geometry.reserve(nodeIds.length);
        for(long nodeId : nodeIds)
        {
            double coord[] = source.getCoord(nodeId);
            geometry.addCoord(coord[0], coord[1], coord[2]);
        }

    }

    @Override
    public <DataT, DataSet extends MiDataSetI> void updateData(DelegatingDataSet<DataT, DataSet> source, DataWriter<DataT> target)
    {
        if(source.getBinding() == DataBinding.PER_NODE)
        {
            // Before finishTopology, or after clear, nodeIds is null and the per-node path writes
            // a size of zero.
            long nodeCount = nodeIds != null ? (long)nodeIds.length : 0L;
            target.setSize(nodeCount);
            for(int i = 0; (long)i < nodeCount; i++)
            {
                long nodeId = nodeIds[i];
                target.setValue(i, source.getDataAt(nodeId));
            }

        } else
        {
            long cellCount = topology.getNumCells();
            target.setSize(cellCount);
            for(long cellIndex = 0L; cellIndex < cellCount; cellIndex++)
            {
                // Cell data is looked up by the input cell id stored for each output cell, not by
                // the output index.
                long id = topology.getInputCellIdI(cellIndex);
                target.setValue(cellIndex, source.getDataAt(id));
            }

        }
    }

    public void addCellNodes(long nodes[], long id)
    {
        mapNodes(nodes);
        topology.addCell(id, vertexIndices[0], vertexIndices[1], vertexIndices[2], vertexIndices[3]);
    }

    @Override
    public void reserveTopology(int cellCount)
    {
        super.reserveTopology(cellCount);
        // A fresh map for each build, so local indices restart at zero.
        nodeIndices = new HashMap<>();
    }

    @Override
    public void initTopology(int cellCount)
    {
        super.initTopology(cellCount);
        nodeIndices = new HashMap<>();
    }

    @Override
    public void finishTopology()
    {
        // Inverts the map: local indices run from 0 to size-1 with no gaps, so each array slot is
        // filled exactly once.
        nodeIds = new long[nodeIndices.size()];
        for(Map.Entry<Long, Integer> entry : nodeIndices.entrySet())
            nodeIds[entry.getValue().intValue()] = entry.getKey();

        // With the map dropped, addCell and addCellNodes need another reserveTopology or
        // initTopology call before they can run.
        nodeIndices = null;
        topology.setEndNodeId(nodeIds.length);
        super.finishTopology();
    }

    public void addCell(long nodes[], long id)
    {
        mapNodes(nodes);
        topology.setCell(id, vertexIndices[0], vertexIndices[1], vertexIndices[2], vertexIndices[3]);
    }

    private long nodeIds[];
    private HashMap<Long, Integer> nodeIndices = null;

}
