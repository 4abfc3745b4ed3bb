/*
 * Extractor over an unstructured volume mesh that keeps the mesh topology from construction. For
 * each cell index passed to applyToCell, it fetches that cell and adds the cell's facets, tagged
 * with the index, to auxCache.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;

public class VolumeDataBinder<Cell extends MiVolumeCell, Topology extends MiVolumeTopologyExplicitI<Cell>,
Geometry extends MiGeometryI>
extends CellExtractorBase<Cell,Topology,Geometry> {
	private MiVolumeTopologyExplicitI<Cell> topology;

	public VolumeDataBinder(MiVolumeMeshUnstructured<Cell, Topology, Geometry> mesh) {
		super(mesh);
		this.topology = mesh.getTopology();
	}
	
	@Override
	public void applyToCell(long cellIndex, double value) {
		Cell cell = topology.getCell(cellIndex);

		auxCache.addCellFacets(cell, cellIndex);
	}
	
}
