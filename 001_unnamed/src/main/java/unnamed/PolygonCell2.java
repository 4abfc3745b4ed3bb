/*
 * Abstract polygon surface cell that carries a cell id. Its size, area, point-inside and normal
 * queries are delegated to MxPolygonCellExtract with this cell and the given geometry. getNodeId
 * returns the cell id, and PolygonCellStore uses it to report input cell ids.
 */
package unnamed;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.meshvizxlm.extractors.cell.MxPolygonCellExtract;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

public abstract class PolygonCell2 extends AbstractCell implements IdentifiedSurfaceCell {

    /**
     * With this constructor cellId keeps its default of 0.
     */
    public PolygonCell2() { }
    
    public PolygonCell2(long cellId_) {
        this.cellId = cellId_;
    }
    
    @Override
    public long getNodeId() {
        return cellId;
    }

    @Override
    public double getRelativeSize(MiGeometryI pointCoords) {
        // The relative size of the cell is its longest edge length.
        return MxPolygonCellExtract.getLongestEdgeLength( pointCoords, this );
    }


    @Override
    public double getArea(MiGeometryI pointCoords) {
        return MxPolygonCellExtract.getArea( pointCoords, this );
    }

    @Override
    public boolean isPointInsideCell(MiGeometryI pointCoords, double[] point, double[] outBaryCoords) {
        return MxPolygonCellExtract.isPointInsideCell( pointCoords, this, point, outBaryCoords );
    }

    @Override
    public SbVec3d getNormal(MiGeometryI pointCoords) {
        return MxPolygonCellExtract.getNormal( pointCoords, this );
    }

    public long cellId;
    
}
