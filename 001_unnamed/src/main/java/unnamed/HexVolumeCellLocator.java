/*
 * Locates points in an IJK hexahedron mesh. The constructor builds a bounds extractor and then
 * runs countCells, which rebuilds the cell adapter, refreshes the per-cell bounds and inserts the
 * mesh's point bounds, but only when the cache reports a changed topology or geometry.
 * containsPoint then tests one cell, chosen by its global indices, against the mesh geometry.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;

/**
 * Locates points inside hexahedron meshes.
 */
public class HexVolumeCellLocator<T extends MiHexahedronTopologyExplicitIjk,G extends MiGeometryI> extends PointLocator<T> {

    private MiVolumeMeshHexahedronIjk<T,G> mesh;
    private HexahedronGridAdapter locator;

    public HexVolumeCellLocator(MiVolumeMeshHexahedronIjk<T,G> sourceMesh) {
        super(sourceMesh);
        mesh = sourceMesh;
        cellGrid= new HexahedronBoundsExtractor<>(sourceMesh, useFlag);
        this.locator = null;
        countCells();
    }

    @Override
    public void countCells() {
        // Skipping the rebuild when nothing changed avoids recomputing bounds on each call; the
        // final update records the current topology and geometry for the next check.
        if (cellSetCache.isChangedFor(mesh.getTopology(), mesh.getGeometry())) {
            locator = new HexahedronGridAdapter(mesh.getTopology());
            cellGrid.refresh();

            BoundingBox bounds = MeshPoints.collectCellPoints(mesh);
            insertBox(bounds);
            this.cellSetCache.updateWithoutFilter(mesh.getTopology(), mesh.getGeometry());
        }

    }

    @Override
    public StorageLayoutIJK countNodes() {
        // The cast rests on the topology type bound, which extends
        // MiHexahedronTopologyExplicitIjk.
        return ((MiHexahedronTopologyExplicitIjk)mesh.getTopology()).getStorageLayout();
    }

    @Override
    public boolean containsPoint(int globalI, int globalJ, int globalK, double[] vec3, double[]result) {
        // Needs locator, which only countCells assigns; result receives whatever the cell's inside
        // test writes.
        MiVolumeCell cell = locator.getCellIjk(globalI, globalJ, globalK);
        return cell.isPointInsideCell(mesh.getGeometry(), vec3, result);
    }

}
