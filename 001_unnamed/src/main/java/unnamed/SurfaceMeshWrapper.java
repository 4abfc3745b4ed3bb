package unnamed;

import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;

/**
 * Cell extractor of an unstructured surface mesh: each cell is taken as it is.
 * @param <Cell> cell type of the input mesh
 * @param <Topology> topology type of the input mesh
 * @param <Geometry> geometry type of the input mesh
 */
public class SurfaceMeshWrapper<Cell extends MiSurfaceCell, Topology extends MiSurfaceTopologyExplicitI<Cell>, Geometry extends MiGeometryI>
extends UnstructuredExtractor<Cell, Topology, Geometry> {
	public SurfaceMeshWrapper(MiSurfaceMeshUnstructured<Cell, Topology, Geometry> mesh) {
		this.delegate = new CellExtractorBase<Cell, Topology, Geometry>(mesh) {
			@Override
			public void applyToCell(long cellId, double scale) {
				auxCache.addSurfaceCell(this.mesh.getTopology(), cellId);
			}
		};
	}
}
