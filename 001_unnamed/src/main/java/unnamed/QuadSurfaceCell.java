/*
 * A four-node surface cell whose node indices come through the inherited offset indexer. Its area
 * and normal are computed for a given geometry by the library's polygon extract helpers.
 */
package unnamed;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.meshvizxlm.extractors.cell.MxPolygonCellExtract;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;

public class QuadSurfaceCell extends OffsetNodeIndexer implements MeXSurfaceCell
{
	public QuadSurfaceCell( IntHolder indexer, int offset )
	{
		super( indexer, offset );
	}


	@Override
	public int getNumNodes()
	{
		return 4;
	}


	@Override
	public double getArea( MiGeometryI geom )
	{
		return MxPolygonCellExtract.getArea( geom, this );
	}


	@Override
	public SbVec3d getNormal( MiGeometryI geom )
	{
		return MxPolygonCellExtract.getNormal( geom, this );
	}
}
