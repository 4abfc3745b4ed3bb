/*
 * Builds isosurface points on mesh edges. intersectEdge registers each crossed edge in the
 * inherited edge index and returns its id. finishEdges turns each edge's interpolation factor into
 * a point between the coordinates of its two nodes. extractData blends a data set at those points
 * in the same way. interpolateSegments recomputes every factor for a new threshold without
 * registering edges again.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

import java.util.Map;

/**
 * Isosurface points on the edges of a mesh: each edge is a pair of node ids of meshGeometry and
 * the point lies at the edge's double value (0 on the lower id, 1 on the higher one).
 */
public class ContourSegmentExtractor extends EdgeHashIndex<DoubleValue2>
{
    private MiGeometryI meshGeometry;
    /**
     * Reused as the lookup key; it is replaced once it has been stored as a new key.
     */
    private DoubleValue2 holder = new DoubleValue2();

    public ContourSegmentExtractor(MiGeometryI meshGeometry) {
        this.meshGeometry = meshGeometry;
    }

    @Override
    public long intersectEdge(final ByteTables cache, final int i1, final int i2, final double[] scalarData, final double threshold) {
        // The cache must be a HexCell; any other ByteTables subclass makes this cast throw
        // ClassCastException.
        final HexCell cell = (HexCell) cache;
        final long n1 = cell.getNode(i1);
        final long n2 = cell.getNode(i2);
        // When an end value equals the threshold exactly, the edge shrinks to that one node, so
        // all crossings at that node share a single point.
        if (scalarData[i1] == threshold)
            this.holder.setNodes(n1, n1);
        else if (scalarData[i2] == threshold)
            this.holder.setNodes(n2, n2);
        else
            this.holder.setNodes(n1, n2);
        final boolean create = this.registerEdge(this.holder);
        final long edge = this.holder.getValue();
        if (create) {
            // The factor is measured from the lower node id, as the class rule requires, so the
            // same edge seen from either side gives the same point.
            final double v1 = (n1 < n2) ? scalarData[i1] : scalarData[i2];
            final double v2 = (n1 < n2) ? scalarData[i2] : scalarData[i1];
            this.holder.setDoubleValue(lambda(v1, v2, threshold));
            // A fresh holder keeps the key now stored in the index from being changed by the next
            // call.
            this.holder = new DoubleValue2();
        }
        return edge;
    }

    /**
     * Places the points of all edges for the given node values.
     */
    public void interpolateSegments(double threshold, MiScalardSetI dataSet) {
        // Only the factors change here; the point coordinates are set again only by a later
        // finishEdges call.
        for (DoubleValue2 edge : edgeIndex.keySet()) {
            edge.setDoubleValue(lambda(dataSet.get(edge.getNodeId(0)), dataSet.get(edge.getNodeId(1)), threshold));
        }
    }

    private static double lambda(double v1, double v2, double threshold) {
        // Equal values give 0, which puts the point on the first node instead of dividing by zero.
        // Example: v1 = 2, v2 = 6, threshold 3 gives (2 - 3) / (2 - 6) = 0.25.
        return (v1 == v2) ? 0 : (v1 - threshold) / (v1 - v2);
    }

    @Override
    public void finishEdges() {
        // With no edges, the storage is released and finish is not called.
        if (edgeIndex.isEmpty()) {
            release();
            return;
        }
        reserve(edgeIndex.size());
        for (Map.Entry<DoubleValue2, Integer> entry : edgeIndex.entrySet()) {
            final DoubleValue2 edge = entry.getKey();
            final double lambda = edge.getDoubleValue();
            final double[] a = meshGeometry.getCoord(edge.getNodeId(0));
            final double[] b = meshGeometry.getCoord(edge.getNodeId(1));
            // Each axis is interpolated as a + lambda * (b - a); lambda 0.25 from (0,0,0) to
            // (4,0,0) gives (1,0,0).
            setPoint(entry.getValue(), a[0] + lambda * (b[0] - a[0]), a[1] + lambda * (b[1] - a[1]), a[2] + lambda * (b[2] - a[2]));
        }
        finish();
    }

    @Override
    public <DataT, DataSet extends MiDataSetI> void extractData(final DelegatingDataSet<DataT, DataSet> source, final ScalarDataSet2<DataT> destination) {
        destination.setSize(edgeIndex.size());
        for (Map.Entry<DoubleValue2, Integer> entry : edgeIndex.entrySet()) {
            final DoubleValue2 edge = entry.getKey();
            final double lambda = edge.getDoubleValue();
            final DataT first = source.getDataAt(edge.getNodeId(0));
            destination.setValue(entry.getValue(), first);
            // These three steps give first - lambda * first + lambda * second, which is (1 -
            // lambda) * first + lambda * second, the same blend used for the coordinates.
            destination.addScaled(entry.getValue(), first, -lambda);
            destination.addScaled(entry.getValue(), source.getDataAt(edge.getNodeId(1)), lambda);
        }
    }
}
