/*
 * Joins several line meshes into one unstructured line mesh. It does this by appending each
 * source's geometry to a shared GeometryTimeline and each source's topology to a
 * LineTopologyConcat. Curvilinear sources are first wrapped in a CurvilinearLineMesh2 adapter,
 * which is kept in meshAdapters. Unstructured sources are added directly. The setters rebuild
 * everything only when the mesh list differs. Otherwise they call refresh, which re-reads the
 * adapters and pushes new coordinate offsets into the geometry.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiLineMeshCurvilinear;
import com.calnedor.meshvizxlm.mesh.MiLineMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.cell.MiLineCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiLineTopologyExplicitI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyI;

import java.util.ArrayList;
import java.util.List;

public class CompositeLineMesh implements MiLineMeshUnstructured<MiLineCell, AbstractLineTopology<MiLineCell>, GeometryTimeline> {
    public LineTopologyConcat<MiLineCell> topology;
    public GeometryTimeline geometry = new GeometryTimeline();

    public int getMeshCount() {
        return this.meshes.size();
    }

    @Override
    public GeometryTimeline getGeometry() {
        return this.geometry;
    }

    public void clear() {

        this.geometry.clear();
        // All four collections are emptied together, so geometry segments, topologies, source
        // meshes and adapters stay in step.
        this.topology.clearTopologies();
        this.meshes.clear();
        this.meshAdapters.clear();
    }

    /**
     * Compares by reference and in order, not by equals. Example: [a, b] against the stored [b, a]
     * counts as changed and forces a full rebuild.
     */
    private <MeshT extends MiMesh> boolean meshesChanged(List<MeshT> meshes) {

        int count = meshes.size();
        if (count != this.meshes.size()) {
            return (true);
        } else {
            for (int i = 0; i < count; i++) {
                if (meshes.get(i) != this.meshes.get(i)) {
                    return (true);
                }
            }
        }
        return (false);
    }

    public void refresh() {

        // Only curvilinear adapters are refreshed here. Unstructured meshes were added without an
        // adapter, so this loop does not touch them.
        for (LineMeshBase meshAdapter : this.meshAdapters) {
            meshAdapter.refresh();
        }

        // Update offset of timeline geometry data
        long[] coordinateOffsets = this.topology.updateOffsets();

        // The offsets come from the concatenated topology after the adapters are refreshed. This
        // keeps each geometry segment aligned with the node ids of its topology.
        this.geometry.updateSegments(coordinateOffsets);
    }

    public <MeshT extends MiLineMeshUnstructured<MiLineCell, MiLineTopologyExplicitI<MiLineCell>, MiGeometryI>> void setUnstructuredMeshes(List<MeshT> meshes) {

        boolean forcedUpdate = this.meshesChanged(meshes);
        // Allow calls to refresh() rather than set to update geometry
        if (forcedUpdate) {
            // A changed list discards every previous mesh before re-adding them all, because
            // appended segments cannot be replaced one by one.
            this.clear();
            for (MiLineMeshUnstructured<MiLineCell, MiLineTopologyExplicitI<MiLineCell>, MiGeometryI> mesh : meshes) {
                this.addUnstructuredMesh(mesh);
            }
        } else {
            this.refresh();
        }
    }


    public <TopologyT extends MiTopologyI, GeometryT extends MiGeometryI, MeshT extends MiLineMeshCurvilinear<TopologyT, GeometryT>> void setCurvilinearMeshes(List<MeshT> meshes) {

        boolean forcedUpdate = this.meshesChanged(meshes);
        // Allow calls to refresh() rather than set to update geometry
        if (forcedUpdate) {
            this.clear();
            for (MiLineMeshCurvilinear<TopologyT, GeometryT> mesh : meshes) {
                this.addCurvilinearMesh(mesh);
            }
        } else {
            this.refresh();
        }

    }

    public <TopologyT extends MiTopologyI, GeometryT extends MiGeometryI> void addCurvilinearMesh(MiLineMeshCurvilinear<TopologyT, GeometryT> mesh) {

        // Interpolator for the source data
        CurvilinearLineMesh2<TopologyT, GeometryT> adapter = new CurvilinearLineMesh2<TopologyT, GeometryT>(mesh);
        this.meshAdapters.add(adapter);

        // Append the adapter's geometry
        this.geometry.append(adapter.getGeometry(), adapter.getTopology().getEndNodeId());

        this.topology.addTopology(adapter.getTopology());

        this.meshes.add(mesh);
    }


    public void addUnstructuredMesh(MiLineMeshUnstructured<MiLineCell, MiLineTopologyExplicitI<MiLineCell>, MiGeometryI> mesh) {

        this.geometry.append(mesh.getGeometry(), mesh.getTopology().getEndNodeId());
        this.topology.addTopology((MiLineTopologyExplicitI<MiLineCell>) mesh.getTopology());

        // Source meshes are recorded only so that meshesChanged can compare against them on the
        // next set call.
        this.meshes.add((MiMesh) mesh);
    }

    @Override
    public AbstractLineTopology<MiLineCell> getTopology() {
        return (this.topology);
    }

    /**
     * Holds the original source meshes, in insertion order, for identity comparison.
     */
    public List<MiMesh> meshes;
    public List<LineMeshBase> meshAdapters;

    public CompositeLineMesh() {

        this.topology = new LineTopologyConcat<MiLineCell>();
        this.meshes = new ArrayList<MiMesh>();

        this.meshAdapters = new ArrayList<LineMeshBase>();

    }
}
