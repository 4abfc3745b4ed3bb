/*
 * Accumulates an extracted surface cell by cell. addCellIndices turns delimited lists of index
 * pairs into nodes, using the edge hash index's intersectEdge, and closes cells in the topology.
 * reset must run before each new extraction: it renews the topology stamp, sizes the geometry and
 * stores the tolerance and data set. finishGeometry finishes the edges afterwards. fillData copies
 * node or cell data onto the result, or fills values lazily when the data's name matches the set
 * given to reset.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

/**
 * An implementation of a mutable Surface Mesh unstructured which accumulates cells.
 */
public class SurfaceMeshUnstructured2<Edge extends DoubleValue>
    extends MeshDataSets<MeXGeometryI>
    implements MeXSurfaceMeshUnstructured<
                MeXSurfaceCell,
                 MeXSurfaceTopologyExplicitI<MeXSurfaceCell> ,
                 MeXGeometryI> {

    /**
     * Id of the last node added to the current cell, or -1 at the start of a cell, so consecutive
     * segments giving the same node add it only once.
     */
    private long lastStamp;
    private double tolerance;
    private MiDataSet dataSet;

    @Override
    public MeXSurfaceTopologyExplicitI<MeXSurfaceCell> getTopology() {
        return topology;
    }

    @Override
    public MeXGeometryI getGeometry() {
        return geometry;
    }

    public <
        DataT,
        DataSet extends  MiDataSetI>
       void fillData(
               DelegatingDataSet<DataT,DataSet> data ,
               ScalarDataSet2<DataT> target) {

        // An empty surface gets no data and the target is left untouched.
        if(topology.getNumCells() == 0) {
            // no op
            return;
        }

        assert(topology.getEndNodeId() > 0);
        // Data whose name differs from the set given to reset is copied through the geometry when
        // bound per node and through the topology otherwise.
        if(dataSet == null || data.getName() != dataSet.getName()) {
            if(data.getBinding() == DataBinding.PER_NODE) {
                geometry.extractData(data, target);
            }
            else {
                topology.fill(data, target);
            }
        } else {
            // For the reset data set only the size is set, from the cell count or the geometry
            // size, and the values come from the target as a LazyDataSet using the stored
            // tolerance.
            long count;
            if(data.getBinding() == DataBinding.PER_CELL) {
                count = topology.getNumCells();
            } else {
                count = geometry.getSize();
            }
            target.setSize(count);
            ((LazyDataSet)target).fillValues(tolerance);
        }
    }

    public SurfaceMeshUnstructured2(EdgeHashIndex<Edge> edgeHashIndex) {
        this.geometry = edgeHashIndex;
        topology = new ExtractedSurfaceTopology();
        lastStamp = -1;
        tolerance = 0.0;
        dataSet = null;
    }

    /**
     * Reset the mesh to accept n elements.
     */
    public void reset(long capacity, double tolerance, MiDataSet dataSet) {
        topology.updateTimeStamp();
        // The geometry starts at capacity to the power 2/3 truncated to int; for example,
        // 1,000,000 gives about 10,000.
        int size = (int) Math.pow((double)capacity, 2.0/3.0);
        geometry.start(size);
        this.lastStamp = -1;
        this.tolerance = tolerance;
        this.dataSet = dataSet;
    }

    public void flush() {
        geometry.reset();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(geometry.toString());
        sb.append('\n');
        sb.append(topology.toString());
        sb.append('\n');
        sb.append(super.toString());
        return sb.toString();
    }

    public void finishGeometry() {
        geometry.finishEdges();
    }

    private void addSegment(ByteTables nodeRef, int c1 , int c2,
                            double[] field, double tolerance) {
        // A segment giving the same node id as the previous one is not added again, so a node
        // shared by adjacent segments appears once in the cell.
        long nodeId = geometry.intersectEdge(nodeRef, c1, c2, field, tolerance);
        if(nodeId != lastStamp) {
            lastStamp = nodeId;
            topology.addNodeId(nodeId);
        }
    }

    private void closeCell(long cellId) {
        topology.addCell(null, cellId);
    }

    /**
     * Add cells to the geometry. Each part of the cell index array is delimited by -1.
     */
    public void addCellIndices(int[] cellIndices, ByteTables nodeRef,
                               double[] field, double isoValue) {
        if(cellIndices == null) {
            return;
        }

        // Entries are pairs of indices; a single -1 ends a cell, and a second -1 right after it
        // ends the list. For example, [0,1,1,2,2,3,-1,-1] adds three segments, closes one cell and
        // stops.
        int NoCellId = -1;
        int numNodes = 0;
        int maxIndex = cellIndices.length - 1;
        for(int i = 0; i < maxIndex; ) {
            if(cellIndices[i] != NoCellId) {
                addSegment(nodeRef, cellIndices[i], cellIndices[i + 1],
                        field, isoValue);
                ++numNodes;
                i += 2;
            } else {
                // A cell is closed only when it has more than two nodes, using nodeRef's current
                // index as its id.
                if(numNodes > 2) {
                    closeCell(nodeRef.getIndex());
                    numNodes = 0;
                    lastStamp = -1;
                }
                ++i;
                if(cellIndices[i] == NoCellId) {
                    break;
                }
            }
        }
    }

    public ExtractedSurfaceTopology topology;
    public EdgeHashIndex<Edge> geometry;
}
