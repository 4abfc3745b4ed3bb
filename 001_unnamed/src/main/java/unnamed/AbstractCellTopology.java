/*
 * Base for explicit cell topologies that reports no dead cells and node ids starting at 0, leaving
 * the cell count and cell lookup to subclasses. toString writes a header, the cell count, and then
 * each cell's index and text, using getNumCells and getCell.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;

public abstract class AbstractCellTopology<Cell extends MiCell> implements MiTopologyExplicitI<Cell>
{
	@Override
	public boolean hasDeadCells()
	{
		return false;
	}


	@Override
	public boolean isDead( long cellIndex )
	{
		return false;
	}


	@Override
	public long getBeginNodeId()
	{
		return 0;
	}


	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer();

		buf.append( RunningStatistics.decode("") ); 
		buf.append( '\n' );

		buf.append( getNumCells() );
		buf.append( '\n' );

		for ( int i = 0; i < getNumCells(); i++ )
		{
			buf.append( RunningStatistics.decode("") );
			buf.append( i );
			// The dead marker is written only if a subclass overrides both hasDeadCells and
			// isDead, since both return false here.
			if ( hasDeadCells() && isDead( i ) )
				buf.append( RunningStatistics.decode("") );

			buf.append( '\n' );

			buf.append( getCell( i ).toString() );
			buf.append( '\n' );
		}

		return buf.toString();
	}
}
