/*
 * Four-node surface cell that keeps its node indices in fields, set at construction or later
 * through setNodes; the default constructor sets all four to 0. The point-in-cell test is handed
 * to the library's quadrangle test together with this cell. toString prints the four indices with
 * decoded separator texts between them.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.cell.MxPolyhedronCellExtract;
import com.calnedor.meshvizxlm.extractors.cell.MxQuadrangleCellExtract;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

public class QuadCell extends AbstractCell implements MiSurfaceCell
{
	private long node0;
	private long node1;
	private long node2;
	private long node3;

	public QuadCell()
	{
		this( 0, 0, 0, 0 );
	}


	public QuadCell( long node0, long node1, long node2, long node3 )
	{
		super(); 
		this.node0 = node0;
		this.node1 = node1;
		this.node2 = node2;
		this.node3 = node3;
	}


	public void setNodes( long node0, long node1, long node2, long node3 )
	{
		this.node0 = node0;
		this.node1 = node1;
		this.node2 = node2;
		this.node3 = node3;
	}


	@Override
	public int getNumNodes()
	{
		return 4;
	}


	@Override
	public long getNodeIndex( int relIndex )
	{
		// Only relative indices 0 to 3 are valid, matching getNumNodes; any other index throws
		// IndexOutOfBoundsException.
		switch ( relIndex )
		{
		case 0:
			return node0;
		case 1:
			return node1;
		case 2:
			return node2;
		case 3:
			return node3;
		default:
			throw new IndexOutOfBoundsException();
		}
	}

	@Override
	public boolean isPointInsideCell( MiGeometryI geom, double[] point, double[] tmpBuffer )
	{
		return MxQuadrangleCellExtract.isPointInsideCell( geom, this, point, tmpBuffer );
	}
	
	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer();

		buf.append( RunningStatistics.decode("") );
		buf.append( node0 );
		buf.append( MxPolyhedronCellExtract.j( "" ) );
		buf.append( node1 );

		buf.append( RunningStatistics.decode("") );
		buf.append( node2 );
		buf.append( MxPolyhedronCellExtract.j( "" ) );
		buf.append( node3 );

		buf.append( RunningStatistics.decode("") );

		return buf.toString();
	}
}
