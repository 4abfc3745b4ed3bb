package unnamed;

import com.calnedor.meshvizxlm.extractors.cell.MxPolyhedronCellExtract;
import com.calnedor.meshvizxlm.internal.StringUtils;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryIj;

public class CoordinateGrid extends PointCloudGeometry implements MeXGeometryIj
{
	private StrideIndexer indexer;
	public int sizeJ = 0;

	public CoordinateGrid()
	{
		this.indexer = new StrideIndexer( 0L );
	}


	public void setSize( int si, int sj )
	{
		this.sizeJ = sj;
		this.indexer.setStride( si );

		int numTot = si * sj;

		// The list only grows: entries beyond si * sj from an earlier, larger size stay, and new
		// slots hold null until setCoord fills them.
		for ( int i = points.size(); i < numTot; i++ )
			points.add( null );

		markModified();
	}


	public void clear()
	{
		this.sizeJ = 0;
		this.indexer.setStride( 0L );
		super.clearPoints();
	}


	public void setCoord( long i, long j, double[] val )
	{
		int idx = (int) indexer.computeIndex( i, j );
		points.set( idx, val );
	}


	@Override
	public long getSizeI()
	{
		return indexer.getStride();
	}


	@Override
	public long getSizeJ()
	{
		return sizeJ;
	}


	@Override
	public double[] getCoord( long i, long j )
	{
		return points.get( (int) indexer.computeIndex( i, j ) );
	}


	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer();

		buf.append( MxPolyhedronCellExtract.j( "" ) );
		buf.append( '\n' );

		buf.append( LongPair.decode( "" ) );
		buf.append( '\n' );

		buf.append( indexer.getStride() );
		buf.append( '\n' );

		buf.append( MxPolyhedronCellExtract.j( "" ) );
		buf.append( '\n' );

		buf.append( sizeJ );
		buf.append( '\n' );

		// Walks every I, J pair in stride order and prints the three components of each stored
		// point between decoded separator texts.
		for ( long i = 0; i < indexer.getStride(); i++ )
		{
			for ( long j = 0; j < sizeJ; j++ )
			{
				int idx = (int) indexer.computeIndex( i, j );
				double[] val = points.get( idx );

				buf.append( LongPair.decode( "" ) ); 
				buf.append( StringUtils.format( val[0] ) );
				buf.append( MxPolyhedronCellExtract.j( "" ) ); 
				buf.append( StringUtils.format( val[1] ) );

				buf.append( LongPair.decode( "" ) ); 
				buf.append( StringUtils.format( val[2] ) );
				buf.append( MxPolyhedronCellExtract.j( "" ) );
			}
		}

		return buf.toString();
	}
}
