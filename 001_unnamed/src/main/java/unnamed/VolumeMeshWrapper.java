/*
 * Streamline extractor for unstructured volume meshes whose only own code sets the inherited
 * extractor field to a VolumeUnstructuredMesh built from the mesh. All other methods come from
 * StreamlineExtractor.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;

public class VolumeMeshWrapper<C extends MiVolumeCell, T extends MiVolumeTopologyExplicitI<C>, G extends MiGeometryI>
		extends StreamlineExtractor<C, T, G> {
	

	/**
	 * @param mesh the input cell mesh.
	 */
	public VolumeMeshWrapper(MiVolumeMeshUnstructured<C, T, G> mesh) {
		// Set in the constructor, so the inherited extractor is present before any other method of
		// this object can run.
		this.extractor = new VolumeUnstructuredMesh<C, T, G>(mesh);
	}

}
