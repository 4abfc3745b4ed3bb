/*
 * Assigns dense integer indices to edge keys through a hash map, so an edge met again gets the
 * index it got the first time. start or initEdgeIndex must run before registerEdge, since the map
 * is null until then. Subclasses compute edges, register them, and turn the map into output in
 * finishEdges.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;

import java.util.HashMap;

public abstract class EdgeHashIndex<Edge extends DoubleValue> extends VertexGeometry
{
    public HashMap<Edge, Integer> edgeIndex;
    
    public EdgeHashIndex() {
        this.edgeIndex = null;
    }
    
    public abstract <DataT, DataSet extends MiDataSetI> void extractData(final DelegatingDataSet<DataT, DataSet> source, final ScalarDataSet2<DataT> destination);
    
    public abstract long intersectEdge(final ByteTables cache, final int i1, final int i2, final double[] scalarData, final double threshold);
    
    public abstract void finishEdges();
    
    public void initEdgeIndex(final int maxEdges) {
        this.edgeIndex = new HashMap<Edge, Integer>(maxEdges);
    }
    
    public void reset() {
    }
    
    public void start(final int maxEdges) {
        this.initEdgeIndex(maxEdges);
    }
    
    /**
     * Gives the edge its index, adding it when it is not yet known.
     * Returns true for a new edge.
     */
    public boolean registerEdge(final Edge key) {
        // The next index equals the current map size, so indices run 0, 1, 2 in first-seen order;
        // with three edges stored, a new key gets 3.
        final int edge = this.edgeIndex.size();
        final Integer previousKey = this.edgeIndex.get(key);
        final boolean newEdge = previousKey == null;
        if (newEdge) {
            // The key object itself becomes the map key, so the caller must not change its hashed
            // content afterwards; the index is also written into the key for the caller to read.
            key.setValue(edge);
            this.edgeIndex.put(key, edge);
            return true;
        }
        key.setValue(previousKey);
        return false;
    }
}
