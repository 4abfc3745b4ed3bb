/*
 * Locates a point in an unstructured mesh and keeps the containing cell id, or -1 when there is
 * none. It also keeps a weights workspace that interpolateWeight reads back. moveLocation tries a
 * candidate cell and otherwise falls back to setLocation, which this class leaves to subclasses.
 * findCellContaining tries the last found cell and then scans every cell in id order. cellId,
 * coords and workspace are public fields that each search overwrites.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.pointprobe.MiPointProbeUnstructured;
import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyI;

public abstract class ProbeBase<Cell extends MiCell, Topology extends MiTopologyExplicitI<Cell>, Geometry extends MiGeometryI> extends MiPointProbeUnstructured {
    public MiMeshUnstructuredI<Cell, Topology, Geometry> mesh;

    public double[] coords;

    public double[] workspace;

    public long cellId;

    public <DataT, DataSet extends MiDataSetI> DataT evaluate(DelegatingDataSet<DataT, DataSet> delegatingDataSet) {
        return super.getDataValue(delegatingDataSet);
    }

    @Override
    public long getCellId() {
        return this.cellId;
    }

    public double[] evaluateVec3(MiVec3dSetI vec3d, double[] workSpace) {
        return super.interpolateVec3(vec3d, workSpace);
    }

    /**
     * Copies the first buffer.length weights. It throws if buffer is longer than workspace, which
     * isPointInCell or a subclass locator fills.
     */
    @Override
    public void interpolateWeight(double[] buffer) {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = this.workspace[i];
        }
    }

    @Override
    public boolean isFound() {
        // -1 is the only not-found marker used by the search methods.
        return (this.cellId != -1);
    }


    public void setCellId(long cellId) {
        this.cellId = cellId;
    }

    /**
     * The candidate is used only if it is not -1, passes the filter, is not dead and contains the
     * point. cellId already holds the candidate even when these checks fail; setLocation then
     * overwrites it.
     */
    @Override
    public boolean moveLocation(double[] pos, long candidateCell, MiCellFilterI filter) {
        setCoords(pos);
        if (candidateCell != -1 && (filter == null || filter.acceptCell(candidateCell))) {
            setCellId(candidateCell);
            MiTopologyI topology = this.mesh.getTopology();
            if (!topology.hasDeadCells() || !topology.isDead(candidateCell))
                if (isPointInCell())
                    return true;
        }
        return setLocation(pos, filter);
    }

    /**
     * The assert runs only with assertions enabled. Otherwise a -1 id reaches getCurrentCell
     * unchecked.
     */
    public boolean isPointInCell() {
        assert this.cellId != -1;
        int numNodes = getCurrentCell().getNumNodes();
        // The workspace grows to the node count before the containment test writes into it, and it
        // never shrinks.
        if (this.workspace.length < numNodes) {
            this.workspace = new double[numNodes];
        }
        return getCurrentCell().isPointInsideCell(this.mesh.getGeometry(), this.coords, this.workspace);
    }

    /**
     * A linear scan over all cells. The first accepted cell containing the point wins, so on a
     * shared face the lower id is chosen. On failure cellId is reset to -1.
     */
    public boolean findCellContaining(double[] pos, MiCellFilterI filter) {
        setCoords(pos);
        if (this.cellId != -1 && (filter == null || filter.acceptCell(this.cellId)) && isPointInCell())
            return true;
        long numCells = this.mesh.getTopology().getNumCells();
        for (long i = 0L; i < numCells; i++) {
            if (filter == null || filter.acceptCell(i)) {
                setCellId(i);
                if (isPointInCell())
                    return true;
            }
        }
        setCellId(-1L);
        return false;
    }

    /**
     * Stores the caller's array reference, so later changes to that array move the probe's point.
     */
    public void setCoords(double[] pos3d) {
        this.coords = pos3d;
    }

    @Override
    public double[] getCoord() {
        return this.coords;
    }

    /**
     * Starts with no cell found and a 27-slot workspace, which isPointInCell enlarges when a cell
     * needs more.
     */
    public ProbeBase(MiMeshUnstructuredI<Cell, Topology , Geometry> mesh) {
        this.mesh = mesh;
        this.cellId = -1;
        this.workspace = new double[27];
    }

}
