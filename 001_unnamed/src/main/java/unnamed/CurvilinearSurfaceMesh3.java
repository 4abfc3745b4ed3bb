/*
 * A curvilinear surface mesh that keeps its cell state in MeshCellState and its node coordinates
 * in a CoordinateGrid. Resizing and clearing go to both parts together, so the grid stays matched
 * to the cell dimensions.
 */
package unnamed;

import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryIj;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyIj;

public class CurvilinearSurfaceMesh3 extends MeshCellState
		implements MeXSurfaceMeshCurvilinear<MeXTopologyIj, MeXGeometryIj>
{

    public CoordinateGrid geometry = new CoordinateGrid();

    public CurvilinearSurfaceMesh3()
    {
        super();
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(geometry.toString());
        sb.append('\n');
        sb.append(super.toString());
        return sb.toString();
    }

    @Override
    public void setDimensions(int sizeI, int sizeJ)
    {
        super.setDimensions(sizeI, sizeJ);
        // Sizes are cell counts, so the node grid is one larger in each direction: 3 by 2 cells
        // give a 4 by 3 grid of points.
        geometry.setSize(sizeI + 1, sizeJ + 1);
    }

    @Override
    public void clearSets()
    {
        super.clearSets();
        geometry.clear();
    }

    @Override
    public MeXGeometryIj getGeometry()
    {
        return this.geometry;
    }

    public void setPoint(int i, int j, double[] xyz)
    {
        this.geometry.setCoord(i, j, xyz);
    }

}
