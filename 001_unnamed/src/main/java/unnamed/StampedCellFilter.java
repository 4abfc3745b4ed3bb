/*
 * Tracks modified cells of an IJK hexahedron topology. Each flag keeps its cell's nodes, so two
 * flags can be joined when their cells share a face along an axis. The tracker counts as
 * initialized while its stored stamp equals the topology timestamp, and onSweepEnd records that
 * stamp after a sweep.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;

public class StampedCellFilter extends AbstractDeadCellTracker
{
    private MiHexahedronTopologyExplicitIjk topology;

    private class StampedFlag extends ModifiedFlag {
		@Override
		public void markModified(int[] ijk_)
		{
			// Loads the cell's nodes before the base marking, so canJoin can compare them later.
			cell.loadNodesAt(topology, ijk_);
			super.markModified(ijk_);
		}

        public HexCell cell = new HexCell();
    }

    @Override
	public boolean isInitialized()
    {
        return stamp == topology.getTimeStamp();
    }

    @Override
	public void initCells(ModifiedFlag[] cells)
    {
		int n = cells.length;
		for (int i=0;i<n;++i) {
		    cells[i] = new StampedFlag();
		}
	}

	@Override
	public StorageLayoutIJK getStorageLayout()
	{
		return topology.getStorageLayout();
	}

	@Override
	public void onSweepEnd()
    {
        // Mark as initialized.
        stamp = topology.getTimeStamp();
    }
    
    @Override
    public boolean canJoin(ModifiedFlag   flag1, ModifiedFlag flag2, byte axis)
    {
        // These casts need flags made by initCells, which creates only StampedFlag instances.
        HexCell cell1 = ((StampedFlag)flag1).cell;
        HexCell cell2 = ((StampedFlag)flag2).cell;
                
        return cell1.sameFace(cell2,axis);
    }

    public StampedCellFilter(MiHexahedronTopologyExplicitIjk topology)
    {
    	super(topology);
        this.topology = topology;
    }
}
