/*
 * Presents each hexahedron cell of an explicit IJK mesh as one node placed at the cell's centroid.
 * Coordinates are computed on demand from the current mesh.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;

/**
 * Geometry whose node coordinates are the centers of the hexahedron cells of an explicit IJK mesh.
 */
public class HexVolumeCoordinates<T extends MiHexahedronTopologyExplicitIjk, G extends MiGeometryI> extends IjkGeometryBase<T> {

    private final MiVolumeMeshHexahedronIjk<T, G> mesh;
    private final HexCell cell;

    public HexVolumeCoordinates(MiVolumeMeshHexahedronIjk<T, G> mesh) {
        super(mesh);
        this.mesh = mesh;
        this.cell = new HexCell();
    }

    @Override
    public long getTimeStamp() {
        // The sum of both stamps changes whenever either the geometry or the topology stamp grows.
        return mesh.getGeometry().getTimeStamp() + mesh.getTopology().getTimeStamp();
    }

    @Override
    public double[] getCoord(long index) {
        // The index is split into (i, j, k) in the shared ijkBuffer. The nodes of that cell are
        // then loaded, and their centroid is taken from the geometry.
        indexer.unflatten(index, ijkBuffer);
        cell.loadNodesAt(mesh.getTopology(), ijkBuffer);
        return cell.centroid(mesh.getGeometry());
    }
}
