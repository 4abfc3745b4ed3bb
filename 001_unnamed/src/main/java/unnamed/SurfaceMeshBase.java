/*
 * Extracted unstructured surface mesh that stores its vertices in a VertexGeometry and its cells
 * in a SurfaceCellStore, with data sets managed by MeshDataSets. Builders size the cell store with
 * reserveTopology or initTopology and end with finishTopology. clear empties the base data sets
 * and the cell store and releases the geometry. Subclasses supply updateData to fill a writer from
 * a source data set.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

/**
 * Base class of extracted unstructured surface meshes.
 * 
 */
abstract public class SurfaceMeshBase extends MeshDataSets<MeXGeometryI> implements
        MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> {

    public VertexGeometry geometry;

    public SurfaceCellStore topology;

    /**
     * Four-slot array in a newly built mesh, but null in a copy.
     */
    public int[] vertexIndices;

    public SurfaceMeshBase() {
        geometry = new VertexGeometry();
        topology = new SurfaceCellStore();
        vertexIndices = new int[4];
    }

    public abstract <DataT, DataSet extends MiDataSetI> void updateData(DelegatingDataSet<DataT, DataSet> s,
            DataWriter<DataT> dataSet);

    @Override
    public MeXGeometryI getGeometry() {
        return geometry;
    }

    @Override
    public MeXSurfaceTopologyExplicitI<MeXSurfaceCell> getTopology() {
        return topology;
    }

    public void reserveTopology(int cellCount) {
        topology.beginBuild(cellCount);
    }

    @Override
    public String toString() {
        // Geometry, topology and base text are joined with no separator between them.
        StringBuffer buf = new StringBuffer();
        buf.append(getGeometry());
        buf.append(getTopology());
        buf.append(super.toString());
        return buf.toString();
    }

    @Override
    public void clear() {
        super.clear();
        topology.reset();
        geometry.release();
    }

    public void initTopology(int maxCellCount) {
        topology.allocate(maxCellCount);
    }

    /**
     * Copies the geometry and topology through their copy constructors and leaves vertexIndices
     * null.
     */
    public SurfaceMeshBase(SurfaceMeshBase copy) {
        geometry = new VertexGeometry(copy.geometry);
        topology = new SurfaceCellStore(copy.topology);
        vertexIndices = null;
    }

    public void finishTopology() {
        topology.endBuildAtEnd();
    }
}
