package unnamed;

import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;

/**
 * Extractor working on an unstructured surface mesh wrapped in a {@link CachedSurfaceMesh}.
 * @param <Cell> cell type of the input mesh
 * @param <Topology> topology type of the input mesh
 * @param <Geometry> geometry type of the input mesh
 */
public class SurfaceMeshWrapper<Cell extends MiSurfaceCell, Topology extends MiSurfaceTopologyExplicitI<Cell>, Geometry extends MiGeometryI>
extends UnstructuredExtractor<Cell, Topology, Geometry> {
	public SurfaceMeshWrapper(MiSurfaceMeshUnstructured<Cell, Topology, Geometry> mesh) {
		this.delegate = new CachedSurfaceMesh<Cell, Topology, Geometry>(mesh);
	}
}
