/*
 * Builds a surface mesh from the quadrilateral faces of cells of a hexahedron IJK mesh. The base
 * class's traversal calls visitNode, visitFace or visitCell, and each of them reloads the shared
 * HexCell walker with that cell's nodes, sets the cell's flat index, and passes the four node ids
 * of the chosen faces to the NodeIndexMapper, which is also the output mesh. extractSurface asks a
 * MeshStateTracker whether to redo the whole extraction, reload only coordinates, or return the
 * last result unchanged, and it stops with a CancellationException when the thread is interrupted.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.cell.MxPolyhedronCellExtract;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.concurrent.CancellationException;

/**
 * Extract the faces (quads) of the cells of a hexahedron IJK mesh.
 */
public class HexCellExtractor<Topology extends MiHexahedronTopologyExplicitIjk, Geometry extends MiGeometryI>
        extends AbstractCellExtractor<Topology> {
    /**
     * Collects the face node ids and cell indices, loads coordinates, and is the object returned
     * as the output mesh.
     */
    private final NodeIndexMapper cellSink;
    /**
     * Four-slot scratch array that fillFaceNodes overwrites with one quad face's node ids before
     * each hand-off to cellSink.
     */
    private final long[] cellIds;
    /**
     * Reused for every visit, so each visit must call loadNodesAt and setCellIndex before reading
     * faces from it.
     */
    private final HexCell cellWalker;
    public final MiHexahedronTopologyExplicitIjk topology;
    public final MiGeometryI geometry;


    @Override
    public void visitNode(byte nodeIndex, int[] cellIjk) {
        cellWalker.loadNodesAt(topology, cellIjk);
        // Flattens the cell's i, j, k with the base-class strides cellCountI and totalCellCount:
        // with strides 4 and 12, cell (1, 2, 3) gives 1 + 8 + 36 = 45.
        cellWalker.setCellIndex(cellIjk[0] + cellIjk[1] * cellCountI + cellIjk[2] * totalCellCount);
        for (byte i = 0; i < 6; i++) {
            // Bit i of nodeIndex marks face i as skipped, so only faces with a clear bit among the
            // six are emitted.
            if (!CellFlagGrid.hasBit(nodeIndex, i)) {
                cellWalker.fillFaceNodes(i, cellIds);
                cellSink.addCell(cellIds, cellWalker.getIndex());
            }
        }
    }

    @Override
    public void prepare() {
    }


    @Override
    public void visitCell(int[] ijk, byte faceIndex) {
        cellWalker.loadNodesAt(topology, ijk);
        cellWalker.setCellIndex(ijk[0] + ijk[1] * cellCountI + ijk[2] * totalCellCount);
        cellWalker.fillFaceNodes(faceIndex, cellIds);
        cellSink.addCellNodes(cellIds, cellWalker.getIndex());
    }

    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI>
    extractSurface(MiCellFilterIjk filter, boolean includeData) {
        // Both checks compare against the state stored by the last saveState call.
        boolean topologyOrFilterChanged = resetter.isFilterChanged(filter);
        boolean geometryChanged = resetter.isGeometryChanged();
        // regenerate output mesh?
        if (topologyOrFilterChanged) {
            // A topology or filter change rebuilds everything: the output is cleared, the cells
            // are traversed again and the coordinates are reloaded.
            fireBeginCallback(true, true, false);
            outputMesh.clear();
            // Each stage is skipped once an interrupt is seen, but the end callback still fires so
            // that it pairs with the begin callback.
            if (!Thread.currentThread().isInterrupted()) {
                extractCells(filter, topology.getStorageLayout(), includeData);
            }
            if (!Thread.currentThread().isInterrupted()) {
                cellSink.loadCoords(geometry);
            }
            fireEndCallback(true, true, false);
        } else if (geometryChanged) {
            fireBeginCallback(true, false, false);
            if (!Thread.currentThread().isInterrupted()) {
                cellSink.loadCoords(geometry);
            }
            fireEndCallback(true, false, false);
        }
        // Throwing before saveState leaves the stored state unchanged, so the next call repeats
        // the interrupted work.
        if (Thread.currentThread().isInterrupted()) {
            throw new CancellationException(MxPolyhedronCellExtract.j(""));
        }
        // If nothing changed, the stored state is left as it is and the previous output is
        // returned.
        if (topologyOrFilterChanged || geometryChanged) {
            resetter.saveState(filter);
        }
        return outputMesh;
    }

    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI>
    getSurfaceMesh() {
        // Builds a new NodeIndexMapper from cellSink on each call, whereas extractSurface returns
        // cellSink itself.
        return new NodeIndexMapper(cellSink);
    }

    public HexCellExtractor(MiVolumeMeshHexahedronIjk<Topology, Geometry> mesh) {
        super(mesh);
        this.cellSink = new NodeIndexMapper();
        // outputMesh and cellSink are the same object, so clearing outputMesh empties the
        // collected faces.
        this.outputMesh = cellSink;
        this.topology = mesh.getTopology();
        this.geometry = mesh.getGeometry();
        this.resetter = new MeshStateTracker(this.topology, geometry);
        this.dataLoader = TopologyCacheFactory.createCachedTopology(mesh);
        // Four entries, one per node of a quadrilateral face.
        this.cellIds = new long[4];
        this.cellWalker = new HexCell();
    }

    /**
     * Extract scalar data defined for nodes.
     *
     * @param dataSet scalar set to extract
     * @return new scalar set for the extracted faces
     */
    public MeXScalardSetI extractScalarSet2(MiScalardSetI dataSet) {
        // Only node-bound scalars are accepted; any other binding throws
        // UnsupportedOperationException.
        if (dataSet.getBinding() == DataBinding.PER_NODE) {
            return super.extractScalarSet(dataSet);
        } else {
            throw new UnsupportedOperationException(RunningStatistics.decode(""));
        }
    }

    @Override
    public void visitFace(byte faceIndex, int[] cellIjk) {
        cellWalker.loadNodesAt(topology, cellIjk);
        cellWalker.setCellIndex(cellIjk[0] + cellIjk[1] * cellCountI + cellIjk[2] * totalCellCount);
        // Same face selection as visitNode, but faces go to addCellNodes instead of addCell.
        for (byte i = 0; i < 6; i++) {
            if (!CellFlagGrid.hasBit(faceIndex, i)) {
                cellWalker.fillFaceNodes(i, cellIds);
                cellSink.addCellNodes(cellIds, cellWalker.getIndex());
            }
        }
    }

    /**
     * Extract vector data defined for nodes.
     *
     * @param dataSet vector set to extract
     * @return new vector set for the extracted faces
     */
    public MeXVec3dSetI extractVec3Set(MiVec3dSetI dataSet) {
        // Only node-bound vectors are accepted; any other binding throws
        // UnsupportedOperationException.
        if (dataSet.getBinding() == DataBinding.PER_NODE) {
            return super.extractVectorSet(dataSet);
        } else {
            throw new UnsupportedOperationException(MxPolyhedronCellExtract.j(""));
        }
    }
}
