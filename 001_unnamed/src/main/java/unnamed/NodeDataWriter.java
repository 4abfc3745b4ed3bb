package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;

/**
 * Writes the values of an implicit function at the nodes of an unstructured volume mesh.
 */
public class NodeDataWriter<Cell extends MiVolumeCell, Topology extends MiVolumeTopologyExplicitI<Cell>, Geometry extends MiGeometryI> {

	public MiVolumeMeshUnstructured<Cell, Topology, Geometry> mesh;

	public NodeDataWriter(MiVolumeMeshUnstructured<Cell, Topology, Geometry> mesh) {
		this.mesh = mesh;
	}

	/**
	 * Recomputes the values only when the function or the geometry has a new stamp.
	 */
	public void writeNodeValues(TimedValue function, ScalarDataSet3 out) {
		Topology topology = mesh.getTopology();
		Geometry geometry = mesh.getGeometry();
		if (out.accept(function.getTimeStamp(), geometry.getTimeStamp())) {
			return;
		}
		long endNodeId = topology.getEndNodeId();
		out.setSize(endNodeId);
		for (long i = topology.getBeginNodeId(); i < endNodeId; i++) {
			double[] coord = geometry.getCoord(i);
			out.setPrimitive(i, function.compute(coord[0], coord[1], coord[2]));
		}
		out.onRange(function.getTimeStamp(), geometry.getTimeStamp());
	}
}
