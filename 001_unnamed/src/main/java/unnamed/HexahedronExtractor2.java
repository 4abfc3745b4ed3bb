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
    private final MiVolumeMeshHexahedronIjk<T, G> mVolumeMesh;
    private final LineMeshBuilder builder;
    private final HexCell c;
    private NodePair m; //reuse for lookup, but sometimes also used for storage
    private T topology;

    public HexahedronExtractor2(MiVolumeMeshHexahedronIjk<T, G> mesh)
    {
        super(mesh);
        builder = new LineMeshBuilder();
        outputMesh = builder;
        mVolumeMesh = mesh;
        dataHolder = TopologyCacheFactory.createCachedTopology(mesh);
        c = new HexCell();
        m = new NodePair();
    }

    @Override
    public void computeResult()
    {
        for(Map.Entry<IdCounterMutable, Integer> edgeRef : indexMap.entrySet())
        {
            if (edgeRef.getValue() == 1)
            {
                NodePair m = (NodePair) edgeRef.getKey();
                builder.addEdge(m.getNodeIds(), m.getValue());
            }
        }
    }

    @Override
    public void compute(MiCellFilterIjk filter)
    {
        topology = (T)mVolumeMesh.getTopology();
        builder.setGeometry(mVolumeMesh.getGeometry());
        super.compute(filter);
    }

    @Override
    public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> getLineMesh()
    {
        return new LineMeshBuilder(builder);
    }

    @Override
    public StorageLayoutIJK getStorageLayout5()
    {
        return ((MiHexahedronTopologyExplicitIjk)mVolumeMesh.getTopology()).getStorageLayout();
    }

    @Override
    public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> buildMesh(MiCellFilterIjk filter)    
    {
        MiHexahedronTopologyExplicitIjk top = (MiHexahedronTopologyExplicitIjk)mVolumeMesh.getTopology();
        MiGeometryI geom = mVolumeMesh.getGeometry();
        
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
                builder.addGeometry(mVolumeMesh.getGeometry());
            }
            fireEndCallback(geometryChanged, topologyChanged, false);
        }
        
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
        c.loadNodesAt(topology, offset);
        long cellOffset = offset[0] + offset[1] * sizeI + offset[2] * cellCount;
        m.setValue(cellOffset);
        // a hexahedron has 12 edges
        for (int hexEdge = 0; hexEdge < EDGE_COUNT; ++hexEdge)
        {
            if ((edgeMask & (1 << hexEdge)) == 0)
            {
                c.getEdgeNodes(hexEdge, m.getNodeIds());
                Integer refCount = indexMap.get(m);
                boolean edgePresent = refCount != null;
                if (edgePresent)
                {
                    indexMap.put(m, ++refCount);
                } else
                {
                    indexMap.put(m, 1);
                    m = new NodePair();
                    m.setValue(cellOffset);
                }
            }
        }
    }

}
