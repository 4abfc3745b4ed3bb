package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;

/**
 * Encapsulates the topology of a volumetric cell.
 */
public abstract class VolumeCell<Cell extends MiVolumeCell> extends LineCell {
    public MiVolumeTopologyExplicitI<Cell> topology;

   /**
    * Constructor.
    */
    public VolumeCell(MiVolumeTopologyExplicitI<Cell> topology, long cellId) {
        super(cellId);
        this.topology = topology;
    }

    @Override
    public double getLength(MiGeometryI geometry) {
        throw new UnsupportedOperationException();
    }

   /**
    * Get the cell of the actual index from the topology.
    * @return The cell
    */
    public Cell getVolumeCell() {
       return topology.getCell(cellId);
    }
}
