/*
 * Two-node line cell whose node indices come from a shared IntHolder, starting at this cell's
 * offset.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;

public class SegmentCell2 extends OffsetNodeIndexer implements MeXLineCell
{
	public SegmentCell2( IntHolder indexer, int offset )
	{
		super( indexer, offset );
	}


	@Override
	public int getNumNodes()
	{
		return 2;
	}


	@Override
	public double getLength( MiGeometryI geom )
	{
		// Sets the shared indexer to this cell's offset, then takes two getIntValue reads as the
		// endpoint node indices and returns the straight-line distance between their coordinates.
		indexer.setCount( baseOffset );
		double[] p0 = geom.getCoord( indexer.getIntValue() );
		double[] p1 = geom.getCoord( indexer.getIntValue() );

		double dx = p0[0] - p1[0];
		double dy = p0[1] - p1[1];
		double dz = p0[2] - p1[2];

		return Math.sqrt( dx * dx + dy * dy + dz * dz );
	}
}
