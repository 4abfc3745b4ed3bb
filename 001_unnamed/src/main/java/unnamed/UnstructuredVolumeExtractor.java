/*
 * An unstructured cell extractor for volume meshes. The constructor installs a VolumeDataBinder
 * built from the mesh as the delegate for every forwarded call.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;

public class UnstructuredVolumeExtractor<Cell extends MiVolumeCell, Topology extends MiVolumeTopologyExplicitI<Cell>, Geometry extends MiGeometryI>
extends UnstructuredExtractor<Cell, Topology, Geometry> {
	public UnstructuredVolumeExtractor(MiVolumeMeshUnstructured<Cell, Topology, Geometry> mesh) {
		this.delegate = new VolumeDataBinder<Cell, Topology, Geometry>(mesh);
	}
}
