/*
 * Dead-cell tracker for hexahedral IJK geometry that keeps, per cell, the corner coordinates
 * loaded when the cell is marked modified, and joins two cells across a face only when their
 * coordinates agree on that face. Its stamp is the sum of the geometry and topology time stamps,
 * recorded by onSweepEnd and compared by isInitialized.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

public class HexGeometryCellSet extends AbstractDeadCellTracker
{
    private MiGeometryHexahedronIjk geometry;
    
    public HexGeometryCellSet(final MiGeometryHexahedronIjk geometry, final MiTopologyIjk topology) {
        super(topology);
        this.geometry = geometry;
    }
    
    @Override
    public void initCells(final ModifiedFlag[] cells) {
        // The face table is static on HexahedronCoords, so it is set from this geometry's cell
        // layout before any cells are created.
        HexahedronCoords.setFaceTable(this.geometry.getCellStorageLayout());
        for (int i = 0, length = cells.length; i < length; ++i) {
            cells[i] = new CoordCell();
        }
    }
    
    @Override
    public boolean isInitialized() {
        return this.stamp == this.geometry.getTimeStamp() + this.topology.getTimeStamp();
    }
    
    @Override
    public boolean canJoin(final ModifiedFlag first, final ModifiedFlag second, final byte face) {
        // Both flags must be CoordCell instances built by initCells, or the casts throw
        // ClassCastException.
        return ((CoordCell)first).coords.isSameFace(((CoordCell)second).coords, face);
    }
    
    @Override
    public StorageLayoutIJK getStorageLayout() {
        return this.geometry.getStorageLayout();
    }
    
    @Override
    public void onSweepEnd() {
        this.stamp = this.geometry.getTimeStamp() + this.topology.getTimeStamp();
    }
    
    private class CoordCell extends ModifiedFlag
    {
        public HexahedronCoords coords;
        
        public CoordCell() {
            this.coords = new HexahedronCoords();
        }
        
        @Override
        public void markModified(final int[] ijk) {
            // Coordinates are loaded before the base marking runs, so they are current whenever
            // the cell counts as modified.
            this.coords.loadCellAt(HexGeometryCellSet.this.geometry, ijk);
            super.markModified(ijk);
        }
    }
}
