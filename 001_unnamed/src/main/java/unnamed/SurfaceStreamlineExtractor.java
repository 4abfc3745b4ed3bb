/*
 * Binds streamline extraction to an unstructured surface mesh by filling the inherited extractor
 * with a SurfaceMeshUnstructured built from that mesh. This gives every forwarding method a
 * target.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;

public class SurfaceStreamlineExtractor<C extends MiSurfaceCell, T extends MiSurfaceTopologyExplicitI<C>, G extends MiGeometryI> extends StreamlineExtractor<C, T, G> {
	public SurfaceStreamlineExtractor(MiSurfaceMeshUnstructured<C, T, G> mesh) {
		extractor = new SurfaceMeshUnstructured<C, T, G>(mesh);
	}

}
