/*
 * Derives a line mesh from the cells of an unstructured volume mesh. processCells refills
 * cellStore with each cell's edges only when the cell list's time stamp differs from the last one
 * handled. It then rebuilds filteredMesh's topology from the store against the input geometry on
 * every call. getFilteredLineMesh runs the inherited extractCells with a filter and returns
 * filteredMesh, the same object getLineMesh returns without extracting.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

public class VolumeMeshView <Cell extends MiVolumeCell, Topology extends MiVolumeTopologyExplicitI<Cell>, Geometry extends MiGeometryI>
        extends VolumeMeshCellSelector<Cell, Topology, Geometry> {
    public VolumeMeshBase<Cell> cellStore;
    public LineMesh<Cell> filteredMesh;
    private long lastTimeStamp;


    public VolumeMeshView(MiVolumeMeshUnstructured<Cell, Topology, Geometry> mesh) {
        super(mesh);
        filteredMesh = new LineMesh<>(mesh.getTopology());
        lastTimeStamp = -1;
        cellStore = new CellIndexCollector<>(mesh.getTopology());


    }



    /**
     * Uses the caller's store in place of a new CellIndexCollector.
     */
    public VolumeMeshView(MiVolumeMeshUnstructured<Cell, Topology, Geometry> mesh, VolumeMeshBase<Cell> mesh2) {
        super(mesh);
        filteredMesh = new LineMesh<>(mesh.getTopology());
        lastTimeStamp = -1;
        cellStore = mesh2;


    }



    /**
     * Builds the line topology from the given source instead of from cellStore.
     */
    public void setPlan(LineTopologyBase lineTopologyBase) {
        filteredMesh.buildTopology(inputMesh.getGeometry(),lineTopologyBase);
    }



    public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> getFilteredLineMesh(MiCellFilterI inputFilter) {
        extractCells(inputFilter);
        return filteredMesh;



    }






    public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> getLineMesh() {
        return filteredMesh;
    }

    public MeXScalardSetI scalarSetOf(MiScalardSetI miCellData) {
        return filteredMesh.extractScalarSet(miCellData);

    }

    public MeXVec3dSetI vectorSetOf(MiVec3dSetI miVec3dSetI) {
       return filteredMesh.extractVec3dSet(miVec3dSetI);


    }

    @Override
    public void resetCells() {
        // Points the output mesh at the input mesh's current geometry.
        filteredMesh.setGeometry(inputMesh.getGeometry());
    }

    @Override
    public long processCells(CellListMesh<Cell, Topology, Geometry> cells) {
        long timeStamp = cells.getTimeStamp();
        if (lastTimeStamp != timeStamp) {
            long cellCount = cells.getNumCells();
            // The store is reset with twice the cell count, 1000 for 500 cells.
            cellStore.reset(cellCount * 2);
            FacetCell2 cell;
            for (long i = 0; i < cellCount; i++) {
                cell = cells.getCell(i);
                cellStore.addCellEdges(cell,cell.getNodeId(),cell.getFacetIndex());
            }
            // Segments are flushed once, after every cell's edges have been added.
            cellStore.flushSegments();
            // The stamp is saved only after the whole loop, so a list with a new stamp is always
            // collected in full.
            lastTimeStamp = timeStamp;


        }
        // This runs even when the cells are reused, so the topology is rebuilt against the current
        // input geometry each time.
        filteredMesh.buildTopology(inputMesh.getGeometry(),cellStore);
        return filteredMesh.getTopology().getEndNodeId();




    }
}
