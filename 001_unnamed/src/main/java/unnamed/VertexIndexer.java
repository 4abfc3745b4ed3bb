package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VertexIndexer extends CellDataExtractor {
    private Point3d currentVertex;
    private HashMap<Point3d, Integer> indexMap;

    /**
     * Write the indexed vertices to the geometry and release the index map.
     */
    @Override
    public void finishTopology() {
        int vertexCount = indexMap.size();
        geometry.reserve(vertexCount);
        Iterator<Map.Entry<Point3d, Integer>> iterator = indexMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Point3d, Integer> entry = iterator.next();
            currentVertex = entry.getKey();
            int currentIndex = entry.getValue().intValue();
            geometry.setPoint(currentIndex, currentVertex.getX(), currentVertex.getY(), currentVertex.getZ());
        }
        topology.setEndNodeId(vertexCount);
        indexMap = null;
        currentVertex = null;
        super.finishTopology();
    }

    /**
     * Reserve memory for the surface mesh data.
     * @param cellCount The number of cells expected for the mesh.
     */
    @Override
    public void initTopology(int cellCount) {
        super.initTopology(cellCount);
        indexMap = new HashMap<Point3d, Integer>(cellCount);
        currentVertex = new Point3d();
    }

    /**
     * Clear more data after reset.
     */
    @Override
    public void clear() {
        super.clear();
        indexMap = null;
    }

    /**
     * Constructor.
     */
    public VertexIndexer() {
        currentVertex = null;
    }

    /**
     * Reserve memory for the topology data.
     * @param cellCount The number of cells expected for the mesh.
     */
    @Override
    public void reserveTopology(int cellCount) {
        super.reserveTopology(cellCount);
        indexMap = new HashMap<Point3d, Integer>(cellCount);
        currentVertex = new Point3d();
    }

    /**
     * Constructor.
     * @param other The extractor used to create a separated extractor.
     */
    public VertexIndexer(VertexIndexer other) {
        super(other);
        currentVertex = null;
    }

    /**
     * Give each of the four input vertices a unique index and store it in the cell topology array.
     * Input coordinate array with three components for each of the four node of the input cell.
     * @param coords Coordinate values to be processed.
     */
    @Override
    public void prepare(double[] coords) {
        assert(coords.length == 12); // The input array of coordinates must has 12 elements
        for (int n = 0; n < 4; n += 1) {
            int index = n * 3; // First element of the three-values array
            currentVertex.set(coords[index], coords[index + 1], coords[index + 2]);
            Integer oldIndex = indexMap.get(currentVertex);
            boolean contained = oldIndex != null;
            if (!contained) {
                int topoIndex = indexMap.size();
                vertexIndices[n] = topoIndex;
                indexMap.put(currentVertex, topoIndex);
                currentVertex = new Point3d();
            }
            else {
                vertexIndices[n] = oldIndex.intValue();
            }
        }
    }
}
