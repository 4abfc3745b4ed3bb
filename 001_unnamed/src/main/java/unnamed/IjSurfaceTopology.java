/*
 * Shows a structured i-j surface topology as flat cell ids, using a StrideIndexer whose stride is
 * the number of cells along i. Quad cells are built on demand into one shared QuadCell. Dead-cell
 * and timestamp queries go to the wrapped topology. numCellsJ and the stride are cached, so
 * refreshDimensions must be called after the wrapped grid changes size.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;

public class IjSurfaceTopology
    extends SurfaceTopology<MiSurfaceCell>
    implements MiTopologyIj
{
    private StrideIndexer ijIndexer;
    private MiTopologyIj topology;
	/**
	 * One reused cell: getCell returns this same object each time, so its nodes change on the next
	 * call.
	 */
	private QuadCell cell;
	private long numCellsJ;

    @Override
    public long getNumCells()
    {
        return ijIndexer.getStride()*numCellsJ;
    }

    @Override
    public long getNumCellsJ() {
        return numCellsJ;
    }

    @Override
    public boolean hasDeadCells() {
        return topology.hasDeadCells();
    }

	public void refreshDimensions()
	{
		numCellsJ = topology.getNumCellsJ();
		ijIndexer.setStride(topology.getNumCellsI());
	}

	public IjSurfaceTopology(MiTopologyIj topology)
	{
		this.ijIndexer = new StrideIndexer(topology.getNumCellsI());
		this.topology = topology;
		this.cell = new QuadCell();
		this.numCellsJ = topology.getNumCellsJ();
	}

    @Override
    public boolean isDead(long ind)
    {
        return topology.isDead(ijIndexer.remainder(ind),ijIndexer.divide(ind));
    }

    @Override
    public boolean isDead(long i, long j) {
        return topology.isDead(i,j);
    }

    @Override
    public MiSurfaceCell getCell(long ind)
    {
    	return getCellIjk(ijIndexer.remainder(ind),ijIndexer.divide(ind));
    }

    public MiSurfaceCell getCellIjk(long i, long j)
    {
    	final long base = ijIndexer.getStride();	    	
    	// Nodes are numbered row by row with base+1 nodes per row; e.g. with 4 cells along i, cell
    	// (1, 2) gets n0 = 11 and nodes 11, 12, 17, 16.
    	long n0 = j*(base+1) + i;
    	cell.setNodes(n0,n0+1,n0+base+2,n0+base+1);    	
    	return cell;
    }

    public StrideIndexer getIndexer() {
        return ijIndexer;
    }

    @Override
    public long getEndNodeId()
    {
        long numCellsI = getNumCellsI();
        // There is one more node than cells along each axis; e.g. 4 by 3 cells give 20 nodes.
        return (numCellsI + 1)*(numCellsJ+1);
    }

    @Override
    public long getTimeStamp()
    {
        return topology.getTimeStamp();
    }

    @Override
    public long getNumCellsI()
    {
        return ijIndexer.getStride();
    }

}
