package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects points with their original indices and optional colors.
 */
public class PointCollector extends CurvilinearLineMesh {
    /**
     * Buffer with the color components.
     */
    private ByteBuffer buffer;

    /**
     * The array of the vertex indices in the mesh of the input geometry.
     */
    public List<Long> indices;

    /**
     * Color components of the added points.
     */
    private ArrayList<Double> coordinates;

    /**
     * Get the buffer of the renderer.
     * @return The buffer of the renderer
     */
    public ByteBuffer getBuffer() {
        return buffer;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(RunningStatistics.decode(""));
        buffer.append('\n');
        buffer.append(super.toString());
        return buffer.toString();
    }

    /**
     * Get the coordinates of the node[0].
     *
     * @return The coordinates array of the first node.
     */
    public double[] getFirstCoord() {
        return geometry.getCoord(0);
    }

    /**
     * Get the index of the node to the corresponding output index
     * @param index The output node index
     * @return The index of the node in the original domain
     */
    public long getIndex(int index) {
        return indices.get(index);
    }

    /**
     * Clear the mesh
     */
    @Override
    public void clear() {
        super.clear();
        indices.clear();
        coordinates.clear();
        buffer = null;
    }

    /**
     * Pack the collected color components into a direct float buffer and clear them.
     */
    public void flushToBuffer() {
        final int nVertices = coordinates.size();
        buffer = ByteBuffer.allocateDirect(nVertices * 4);
        buffer.order(ByteOrder.nativeOrder());
        for (Double value : coordinates) {
            buffer.putFloat(value.floatValue());
        }
        coordinates.clear();
    }

    /**
     * Constructor.
     *
     * @param cellCount The number of expected elements for the mesh.
     */
    public PointCollector(int cellCount) {
        if (cellCount > 0) {
            geometry.reserve(cellCount);
        }
        indices = new ArrayList<Long>(cellCount);
        coordinates = new ArrayList<Double>(cellCount);
        buffer = null;
    }

    /**
     * Default constructor.
     */
    public PointCollector() {
        this(0);
    }

    /**
     * Add the point to the geometry, its index to the index list and its color, if any, to the color components.
     * @param coord The point actually added to the selection points
     * @param index The index of the point of the original mesh.
     * @param color Optional array with the coordinates of the vertex color.
     */
    public void addPoint(double[] coord, long index, double[] color) {
        long oldTopoSize = geometry.getSize();
        geometry.addCoord(coord);
        indices.add(index);
        if (color != null) {
            coordinates.add(color[0]);
            coordinates.add(color[1]);
            coordinates.add(color[2]);
        }
        if (oldTopoSize > 0) {
            this.topology.addCell();
        }
    }
}
