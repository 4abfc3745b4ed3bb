/*
 * Builds a line mesh of hexahedron edges from an ijk volume mesh. buildMesh compares time stamps:
 * a topology or filter change runs compute, which points the builder at the current geometry and
 * hands the traversal to the superclass, while a geometry-only change just refreshes the builder's
 * geometry. visitCell counts each unmasked edge in indexMap, and computeResult keeps only edges
 * counted once. The time stamp cache is updated only after a run that was not cancelled.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

import java.util.Map;
import java.util.concurrent.CancellationException;

/**
 * Line extractor for ijk hexahedron meshes. Only edges referenced by a single
 * visited cell are extracted.
 */
public class HexahedronExtractor2<T extends MiHexahedronTopologyExplicitIjk, G extends MiGeometryI> extends IjkMeshUpdater<T>
{
    private final MiVolumeMeshHexahedronIjk<T, G> volumeMesh;
    private final LineMeshBuilder builder;
    private final HexCell hexCell;
    private NodePair edgeKey; //reuse for lookup, but sometimes also used for storage
    /**
     * Set by compute and read by visitCell, so compute must run before any cell is visited.
     */
    private T topology;

    public HexahedronExtractor2(MiVolumeMeshHexahedronIjk<T, G> mesh)
    {
        super(mesh);
        builder = new LineMeshBuilder();
        // buildMesh returns outputMesh, so the builder assigned here is the mesh handed to
        // callers.
        outputMesh = builder;
        volumeMesh = mesh;
        dataHolder = TopologyCacheFactory.createCachedTopology(mesh);
        hexCell = new HexCell();
        edgeKey = new NodePair();
    }

    @Override
    public void computeResult()
    {
        for(Map.Entry<IdCounterMutable, Integer> edgeRef : indexMap.entrySet())
        {
            // A count of 1 means only one visited cell produced this edge; edges shared by two or
            // more visited cells are left out.
            if (edgeRef.getValue() == 1)
            {
                NodePair edgeKey = (NodePair) edgeRef.getKey();
                // The value passed along is the cell offset stored on the key by the cell that
                // first inserted the edge.
                builder.addEdge(edgeKey.getNodeIds(), edgeKey.getValue());
            }
        }
    }

    @Override
    public void compute(MiCellFilterIjk filter)
    {
        topology = volumeMesh.getTopology();
        builder.setGeometry(volumeMesh.getGeometry());
        super.compute(filter);
    }

    @Override
    public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> getLineMesh()
    {
        // Returns a new LineMeshBuilder constructed from the working builder rather than the
        // working builder itself.
        return new LineMeshBuilder(builder);
    }

    @Override
    public StorageLayoutIJK getStorageLayout5()
    {
        return volumeMesh.getTopology().getStorageLayout();
    }

    @Override
    public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> buildMesh(MiCellFilterIjk filter)    
    {
        MiHexahedronTopologyExplicitIjk top = volumeMesh.getTopology();
        MiGeometryI geom = volumeMesh.getGeometry();
        
        boolean topologyChanged = timeStampCache.isChangedWithFilter(top,filter);
        boolean geometryChanged = timeStampCache.isGeometryChanged(geom);
               
        if(topologyChanged)
        {
            fireBeginCallback(geometryChanged, topologyChanged, false);
            if(!Thread.currentThread().isInterrupted())
            {
                compute(filter);
            }
            fireEndCallback(geometryChanged, topologyChanged, false);
        }
        else if(geometryChanged)
        {
            fireBeginCallback(geometryChanged, topologyChanged, false);
            if(!Thread.currentThread().isInterrupted())
            {
                builder.addGeometry(volumeMesh.getGeometry());
            }
            fireEndCallback(geometryChanged, topologyChanged, false);
        }
        
        // Thrown before the cache update below, so a cancelled run leaves the stamps unchanged and
        // the next call still sees the changes.
        if(Thread.currentThread().isInterrupted())
        {
            throw new CancellationException(RunningStatistics.decode(""));
        }
        
        //clear flags
        if(topologyChanged || geometryChanged)
        {
            timeStampCache.update(top, geom, filter);
        }
        return outputMesh;
    }

    @Override
    public void visitCell(int[] offset)
    {
        hexCell.loadNodesAt(topology, offset);
        // Linear cell offset i + j*sizeI + k*cellCount; for example sizeI 4 and cellCount 12 with
        // offset (1,2,3) gives 1 + 8 + 36 = 45.
        long cellOffset = offset[0] + offset[1] * sizeI + offset[2] * cellCount;
        edgeKey.setValue(cellOffset);
        // a hexahedron has 12 edges
        for (int hexEdge = 0; hexEdge < EDGE_COUNT; ++hexEdge)
        {
            // A set bit in edgeMask skips that edge for this cell.
            if ((edgeMask & (1 << hexEdge)) == 0)
            {
                hexCell.getEdgeNodes(hexEdge, edgeKey.getNodeIds());
                Integer refCount = indexMap.get(edgeKey);
                boolean edgePresent = refCount != null;
                if (edgePresent)
                {
                    indexMap.put(edgeKey, ++refCount);
                } else
                {
                    // The lookup object has just become a key in the map and must not be mutated
                    // again, so a fresh NodePair with the same cell offset takes its place for the
                    // remaining edges.
                    indexMap.put(edgeKey, 1);
                    edgeKey = new NodePair();
                    edgeKey.setValue(cellOffset);
                }
            }
        }
    }

}
