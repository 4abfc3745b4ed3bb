package unnamed;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.slice.MiCylinderSliceExtractIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

/**
 * Extract a surface that defines a cylinder in the mesh
 * @param <Topology> The volume topology type
 * @param <Geometry> The volume geometry type
 */
public class CylinderSliceExtractor3<Topology extends MiTopologyIjk, Geometry extends MiGeometryHexahedronIjk> extends MiCylinderSliceExtractIjk {
    /**
     * slice extractor
     */
    private VertexHexSliceExtractor<Topology, Geometry> sliceExtractor;

    /**
     * distance evaluator
     */
    private LinePointDistance distance = new LinePointDistance();

    /**
     * Set the listener of update events
     * @param cb Callback of mesh changes
     */
    @Override
    public void setExtractorCallback(MiExtractorCallback cb) {
        sliceExtractor.setExtractorCallback(cb);
    }

    /**
     * Get the geometrical and topological estructure extracted
     * @return The extracted mesh
     */
    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract() {
        return sliceExtractor.getSurfaceMesh();
    }

    /**
     * Extract one of the data sets associated to the volume mesh as a data set associated to the vertices of the
     * extracted mesh.
     * @param dataSet The data set associated to the volume mesh
     * @return The extracted data set
     */
    @Override
    public MeXScalardSetI extractScalarSet(MiScalardSetIjk dataSet) {
        return sliceExtractor.extractScalarSet(dataSet);
    }

    /**
     * Add a range of i,j,k cells to the previous set of cell ranges.
     * @param iMin The minimum i cell index
     * @param jMin The minimum j cell index
     * @param kMin The minimum k cell index
     * @param iMax The maximum i cell index
     * @param jMax The maximum j cell index
     * @param kMax The maximum k cell index
     */
    @Override
    public void addCellRange(int iMin, int jMin, int kMin, int iMax, int jMax, int kMax) {
        sliceExtractor.addRange(iMin, jMin, kMin, iMax, jMax, kMax);
    }

    /**
     * Extract one of the data sets associated to the volume mesh as a data set associated to the vertices of the
     * extracted mesh.
     * @param dataSet The data set associated to the volume mesh
     * @return The extracted data set
     */
    @Override
    public MeXVec3dSetI extractVec3Set(MiVec3dSetIjk dataSet) {
        return sliceExtractor.extractVec3Set(dataSet);
    }

    /**
     * Extract a cylinder defined by the center, radius and direction and cut it by the previously specified cell filter
     * @param center The center of the cylinder
     * @param radius The radius of the cylinder
     * @param direction The direction of the cylinder
     * @param filter The cell filter to cut the extraction
     * @return A surface mesh defining the cylinder
     */
    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSlice(SbVec3d center, double radius, SbVec3d direction, final MiCellFilterIjk filter) {
        if (distance.value != radius) {
            distance.touch();
        }
        distance.setLine(center, direction, radius);
        return sliceExtractor.extractCell(filter);
    }

    /**
     * Constructor
     * @param mesh The volume mesh that contains the cylinder
     */
    public CylinderSliceExtractor3(MiVolumeMeshVertexHexahedronIjk<Topology, Geometry> mesh) {
        sliceExtractor = new VertexHexSliceExtractor<Topology, Geometry>(mesh, distance);
    }

    /**
     * Clear all the cell ranges.
     */
    @Override
    public void clearCellRanges() {
        sliceExtractor.clear();
    }
}
