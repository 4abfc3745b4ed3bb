/*
 * Computes threshold crossing points on hexahedron edges, giving each distinct edge one shared
 * point. intersectEdge fills a reusable holder with the edge's two end vertices, registers it, and
 * stores the crossing fraction for new edges. When a vertex value equals the threshold exactly,
 * both ends hold that one vertex. finishEdges reserves one point per registered edge and writes
 * each interpolated position at its index. start must run first, since it creates both the holder
 * and the map.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;

import java.util.Map;

public class InterpolatingEdgeIndexer extends EdgeHashIndex<ScalarValueHolder>
{
	private ScalarValueHolder holder;
    
    public InterpolatingEdgeIndexer() {
        this.holder = null;
    }
    
    @Override
    public <DataT, DataSet extends MiDataSetI> void extractData(final DelegatingDataSet<DataT, DataSet> source, final ScalarDataSet2<DataT> destination) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public void start(final int maxEdges) {
        super.start(maxEdges);
        this.holder = new ScalarValueHolder();
    }
    
    @Override
    public void reset() {
        super.reset();
        this.holder = null;
    }
    
	@Override
    public long intersectEdge(final ByteTables cache, final int i1, final int i2, final double[] scalarData, final double threshold) {
        // The cache is cast, so any other ByteTables type throws ClassCastException.
        final HexahedronCoords face = (HexahedronCoords) cache;
        final double val1 = scalarData[i1];
        final double val2 = scalarData[i2];
        boolean oopTest = false;
        if (val1 == threshold) {
            face.getVertex(i1, this.holder.getFirst());
            // Both ends now refer to one Point3d, which finishEdges detects with a == b to use the
            // vertex directly.
            this.holder.setSecond(this.holder.getFirst());
            oopTest = true;
        }
        else if (val2 == threshold) {
            face.getVertex(i2, this.holder.getSecond());
            this.holder.setFirst(this.holder.getSecond());
            oopTest = true;
        }
        else {
            face.getVertex(i1, this.holder.getFirst());
            face.getVertex(i2, this.holder.getSecond());
        }
        // On a new edge the holder is now owned by the map, so it is replaced below before the
        // next call overwrites it.
        final boolean create = this.registerEdge(this.holder);
        final long edge = this.holder.getValue();
        if (create) {
            if (!oopTest) {
                // The fraction runs from the first vertex: val1=2, val2=6, threshold=3 gives
                // (2-3)/(2-6)=0.25.
                final double localLength = val1 - val2;
                final double p1 = (val1 - threshold) / localLength;
                this.holder.setDoubleValue(p1);
            }
            this.holder = new ScalarValueHolder();
        }
        else if (oopTest) {
            // Both fields alias one point here, so the holder is replaced rather than reused,
            // since reuse would write the next edge's two vertices into a single object.
            this.holder = new ScalarValueHolder();
        }
        return edge;
    }
    
	@Override
    public void finishEdges() {
        // With no edges, output storage is released, and reserve and finish are skipped.
        if (super.edgeIndex.isEmpty()) {
            super.release();
            return;
        }
        this.reserve(super.edgeIndex.size());
        for (final Map.Entry<ScalarValueHolder, Integer> entry : super.edgeIndex.entrySet()) {
            final ScalarValueHolder value = entry.getKey();
            final Point3d a = value.getFirst();
            final Point3d b = value.getSecond();
            double x;
            double y;
            double z;
            if (a == b) {
                x = a.getX();
                y = a.getY();
                z = a.getZ();
            }
            else {
                final double lambda = value.getDoubleValue();
                // Equivalent to a + lambda*(b - a); with lambda 0.25 the point lies a quarter of
                // the way from a to b.
                x = a.getX() - lambda * (a.getX() - b.getX());
                y = a.getY() - lambda * (a.getY() - b.getY());
                z = a.getZ() - lambda * (a.getZ() - b.getZ());
            }
            this.setPoint(entry.getValue(), x, y, z);
        }
        this.finish();
        // Dropping the map means start must run again before more edges can be registered.
        super.edgeIndex = null;
    }


}
