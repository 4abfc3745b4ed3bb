/*
 * A probe for volume meshes: setLocation delegates to a MeshCellLocator built on the same mesh,
 * and the current cell is looked up in the topology by id.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;

public class VolumeCellProbe<Cell extends MiVolumeCell, Topology extends MiVolumeTopologyExplicitI<Cell>, Geometry extends MiGeometryI> extends ProbeBase<Cell, Topology, Geometry> {
    private MeshCellLocator<Cell, Topology, Geometry> cellLocator;

    @Override
    public MiCell getCurrentCell() {
        long cellId = getCellId();
        // Returns null when nothing is found; ProbeBase.isPointInCell asserts against that case.
        if (cellId == -1) {
            return null;
        }
        return mesh.getTopology().getCell(cellId);
    }

    public VolumeCellProbe(MiVolumeMeshUnstructured<Cell, Topology, Geometry> mesh) {
        super(mesh);
        this.cellLocator = new MeshCellLocator<>(mesh);
    }

    @Override
    public boolean setLocation(double[] pos, MiCellFilterI filter) {
        setCoords(pos);
        // A one-element array acts as the out-parameter for the found cell id.
        long[] cellId = new long[1];
        // The returned array replaces workspace, so the buffer the locator fills is the one
        // interpolateWeight copies from.
        this.workspace = this.cellLocator.findPointCell(pos, this.workspace, filter, cellId);
        setCellId(cellId[0]);
        return cellId[0] != -1;
    }

    @Override
    public String toString() {
        return this.cellLocator.toString();
    }
}
