/*
 * Adapts an IJK vertex hexahedron mesh to the IjkMeshExtractor base by supplying the mesh
 * geometry, its storage layout, and a VertexCoordinateProvider as the cell source.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometry;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

public class VertexHexahedronIjkAdapter<T extends MiTopologyIjk, G extends MiGeometryHexahedronIjk> extends IjkMeshExtractor<T>{
	/**
	 * Kept with its full generic type so the provider gets the mesh as
	 * MiVolumeMeshVertexHexahedronIjk<T, G>.
	 */
	private final MiVolumeMeshVertexHexahedronIjk<T, G> mesh;

	public VertexHexahedronIjkAdapter(MiVolumeMeshVertexHexahedronIjk<T, G> m) {
		super(m);
		this.mesh = m;
	}
	
	@Override
	public MiGeometry getGeometry() {
		return mesh.getGeometry();
	}

	@Override
	public IjkGeometryBase<T> createCellSource()
	{
		// Each call builds a new provider over the same mesh.
		return new VertexCoordinateProvider<T, G>(this.mesh);
	}

	@Override
	public StorageLayoutIJK getStorageLayout2() {
		
		return this.mesh.getGeometry().getStorageLayout();
	}

}
