/*
 * Extracts the outer surface of an IJK hexahedral volume mesh by handing the corner coordinates of
 * each exposed cell face to a builder. A preference read in the constructor chooses the builder
 * type. getSurfaceMesh rereads that preference and casts the builder to the matching type to copy
 * it. extractSurface rebuilds only when the tracker reports a changed filter or geometry: it
 * clears the builder and runs the inherited extractCells, which reaches the visit methods. Each
 * visit loads the cell's coordinates, assigns a linear cell index and passes face coordinates on.
 */
package unnamed;

import com.calnedor.inventor.SoPreferences;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.concurrent.CancellationException;

public class HexSurfaceMesh<Topology extends MiTopologyIjk, Geometry extends MiGeometryHexahedronIjk> extends AbstractCellExtractor<Topology> {

    public final Topology topology;
    private final double[] edgeCoords;
    public final Geometry geometry;
    private final CellDataExtractor surfaceBuilder;
    private final HexahedronCoords cellNodes;

public HexSurfaceMesh(MiVolumeMeshVertexHexahedronIjk<Topology, Geometry> miVolumeMeshVertexHexahedronIjk) {
    super(miVolumeMeshVertexHexahedronIjk);
    if (SoPreferences.getBoolean(LongPair.decode(""), false)) {
        surfaceBuilder = new HexMeshBuilder();
    } else {
        surfaceBuilder = new VertexIndexer();
    }
    outputMesh = surfaceBuilder;
    this.topology = miVolumeMeshVertexHexahedronIjk.getTopology();
    this.geometry = miVolumeMeshVertexHexahedronIjk.getGeometry();
    resetter = new MeshStateTracker(this.topology, this.geometry);
    dataLoader = TopologyCacheFactory.createCachedTopology(miVolumeMeshVertexHexahedronIjk);
    // Shared scratch buffer for every face passed to the builder; each visit overwrites it.
    edgeCoords = new double[12];
    cellNodes = new HexahedronCoords();
}
   @Override
    public void prepare() {
        // The face table is static in HexahedronCoords, so this layout applies to every instance
        // and must be set before face coordinates are read.
        HexahedronCoords.setFaceTable((this.geometry).getCellStorageLayout());
    }

    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getSurfaceMesh() {

       if (SoPreferences.getBoolean(LongPair.decode(""), false)) {
            return new HexMeshBuilder((HexMeshBuilder) surfaceBuilder);
        } else {
            return new VertexIndexer((VertexIndexer) surfaceBuilder);
        }
    }

    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSurface(MiCellFilterIjk faceCacheHandler, boolean flag) {
        boolean topologyOrFilterChanged = resetter.isFilterChanged(faceCacheHandler);
        boolean geometryChanged = resetter.isGeometryChanged();
        if (topologyOrFilterChanged || geometryChanged) {
            fireBeginCallback(geometryChanged, topologyOrFilterChanged, false);
            // Dropping the previous faces first keeps output from a stale filter or geometry out
            // of the rebuilt surface.
            this.outputMesh.clear();

            // When interrupted, extraction is skipped but the end callback still fires, so begin
            // and end stay paired.
            if (!Thread.currentThread().isInterrupted()) {
                extractCells(faceCacheHandler, geometry.getStorageLayout(), flag);
            }
            fireEndCallback(geometryChanged, topologyOrFilterChanged, false);
        }

        // The interrupt check comes before saveState, so a cancelled run leaves the stored state
        // as it was and the next call rebuilds.
        if (Thread.currentThread().isInterrupted()) {
            throw new CancellationException(LongPair.decode(""));
        }
        if (topologyOrFilterChanged || geometryChanged) {
            resetter.saveState(faceCacheHandler);
        }

       // Returns the live builder; getSurfaceMesh returns an independent copy instead.
       return outputMesh;

    }

    @Override
    public void visitCell(int[] inputCell, byte face) {
        this.cellNodes.loadCellAt(this.geometry,inputCell);
        // Linear index i + j*cellCountI + k*totalCellCount; with cellCountI 10 and totalCellCount
        // 100, cell (2,3,4) gives 2+30+400 = 432.
        this.cellNodes.setCellIndex(inputCell[0] + inputCell[1] * this.cellCountI + inputCell[2] * this.totalCellCount);
        this.cellNodes.getFaceCoords(face, this.edgeCoords);
        this.surfaceBuilder.writeCellData(this.edgeCoords, this.cellNodes.getIndex());

    }

    @Override
    public void visitFace(byte aggregatedFaceMask, int[] cell) {
        this.cellNodes.loadCellAt(this.geometry,cell);
        this.cellNodes.setCellIndex(cell[0] + cell[1] * this.cellCountI + cell[2] * this.totalCellCount);

        // Writes each face whose bit is clear in the mask and skips those whose bit is set.
        for(byte face = 0; face < 6; ++face) {
            if (!CellFlagGrid.hasBit(aggregatedFaceMask, face)) {
                this.cellNodes.getFaceCoords(face, this.edgeCoords);
                this.surfaceBuilder.writeCellData(this.edgeCoords, this.cellNodes.getIndex());
            }
        }

    }

    @Override
    public void visitNode(byte aggregatedFaceMask, int[] cell) {
        this.cellNodes.loadCellAt(this.geometry,cell);
        this.cellNodes.setCellIndex(cell[0] + cell[1] * this.cellCountI + cell[2] * this.totalCellCount);

        for(byte face = 0; face < 6; ++face) {
            if (!CellFlagGrid.hasBit(aggregatedFaceMask, face)) {
                this.cellNodes.getFaceCoords(face, this.edgeCoords);
                // Same face loop as visitFace, but each face goes to setCellData instead of
                // writeCellData.
                this.surfaceBuilder.setCellData(this.edgeCoords, this.cellNodes.getIndex());
            }
        }

    }
}
