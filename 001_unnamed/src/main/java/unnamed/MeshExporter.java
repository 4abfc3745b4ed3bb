/*
 * Writes line and surface cells into explicit output topologies, renumbering the source node
 * indices they use into a compact 0..n-1 range shared with an output coordinate list. A set...Sink
 * call comes first: it picks the target and clears the node map. Cells are then written, each new
 * source node taking the next compact index, and a flush call copies the coordinates of every
 * mapped node from geometry into the output before finalizing the topology.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.cell.MiLineCell;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

import java.util.TreeMap;

public class MeshExporter {
    
    public MiGeometryI geometry;
    /**
     * Maps source node index to compact output index; as a TreeMap it makes writeNodes visit nodes
     * in ascending source index.
     */
    private TreeMap<Long, Integer> indexByNode;
    public LineCellTopology lineSink;
    public CoordListGeometry nodeGeometry;
    public ExplicitSurfaceTopology2 volumeSink;
    public FacetCenterGeometry facetGeometry;
    public ExplicitSurfaceTopology2 surfaceSink;
    public long geometryVersion;

    public int writeSurfaceCell(MiSurfaceCell miSurfaceCell, MiCell miCell) {
        int n = miSurfaceCell.getNumNodes();
        int[] nodes = new int[n];
        for (int i = 0; i < n; i++) {
            // Nodes 907, 12, 907 written into an empty map become 0, 1, 0.
            nodes[i] = nodeIndexOf(miSurfaceCell.getNodeIndex(i));
        }
        surfaceSink.addCell(nodes);
        return 1;
    }
    
    public int writeVolumeCell(MiVolumeCell miVolumeCell, MiCell miCell) {
        return 0;
    }

    public long getBaseIndex() { 
        return 0;
    }
    
    public int writeLineCell(MiLineCell miLineCell, MiCell miCell) {
        int n = miLineCell.getNumNodes();
        int[] nodes = new int[n];
        for (int i = 0; i < n; i++) {
            nodes[i] = nodeIndexOf(miLineCell.getNodeIndex(i));
        }
        lineSink.addLine(nodes);
        return 1;
    }
    
    public MiGeometryI getGeometry()
    { 
        return geometry;
    }

    public void setGeometry(MiGeometryI miGeometryI) {
        geometry = miGeometryI;
        geometryVersion = 0;
    }

    // XORs the characters from the last one backwards, alternating between two keys
    public static String unscramble(Object obj) {
        // The cast throws ClassCastException for anything but a String.
        String text = (String) obj;
        int lastKey = 98;
        int otherKey = 83;
        int len = text.length();
        char[] buf = new char[len];
        int pos = len - 1;
        while (pos >= 0) {
            // The last character always takes lastKey, so the key pattern is anchored to the end
            // of the string rather than its start.
            buf[pos] = (char)(text.charAt(pos) ^ lastKey);
            pos--;
            if (pos < 0) {
                break;
            }
            buf[pos] = (char)(text.charAt(pos) ^ otherKey);
            pos--;
        }
        return new String(buf);
    }

    private int nodeIndexOf(long node) {
        Long nodeKey = node;
        Integer nodeIndex = indexByNode.get(nodeKey);
        if (nodeIndex == null) {
            // The next index equals the current map size, so indices stay dense with no gaps.
            nodeIndex = indexByNode.size();
            indexByNode.put(nodeKey, nodeIndex);
            nodeGeometry.addTimeStamp(node);
        }
        return nodeIndex;
    }

    public void setLineSink(LineCellTopology lines, CoordListGeometry values) {
        lineSink = lines;
        nodeGeometry = values;
        lineSink.touch();
        // Clearing the map restarts compact indices at 0 for the new sink.
        indexByNode.clear();
    }

    public void flushLines() {
        writeNodes();
        // Node coordinates are written before the topology is finalized.
        lineSink.finish();
    }

    public void setSurfaceSink(ExplicitSurfaceTopology2 surfaces, CoordListGeometry values) {
        surfaceSink = surfaces;
        nodeGeometry = values;
        surfaceSink.reset();
        indexByNode.clear();
    }

    private void writeNodes()
    {
        // Sized to the number of distinct nodes before values are set by compact index.
        nodeGeometry.ensureSize(indexByNode.size());
        for (Long idx : indexByNode.keySet()) {
            int valueIdx = indexByNode.get(idx);
            // geometry must be set before any flush, since coordinates are read from it by source
            // index.
            nodeGeometry.setCoordAt(valueIdx, geometry.getCoord(idx));
        }
    }

    public void flushSurfaces() {
        writeNodes();
        surfaceSink.initialize();
    }
    
    public void flushVolumes() {
        writeNodes();
        volumeSink.initialize();
    }
    
    public void setVolumeSink(ExplicitSurfaceTopology2 volumes, FacetCenterGeometry facets) {
        volumeSink = volumes;
        facetGeometry = facets;
        // The facets object serves as both facet geometry and the node coordinate target.
        nodeGeometry = facets;
        volumeSink.reset();
        indexByNode.clear();
    }

    public MeshExporter() {
        indexByNode = new TreeMap<Long, Integer>();
    }

}
