package unnamed;

import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;

/**
 * Holds the input mesh and the exporter that copies its nodes into the extracted meshes.
 */
public abstract class VolumeExtractorBase<Cell extends MiCell, Topology extends MiTopologyExplicitI<Cell>, Geometry extends MiGeometryI>
		extends ExtractorCallbackRelay
{
	public MiMeshUnstructuredI<Cell, Topology, Geometry> inputMesh;

	public MeshExporter geometry;

	public VolumeExtractorBase(MiMeshUnstructuredI<Cell, Topology, Geometry> mesh)
	{
		this.inputMesh = mesh;
		this.geometry = new MeshExporter();
		this.geometry.setGeometry(mesh.getGeometry());
	}
}
