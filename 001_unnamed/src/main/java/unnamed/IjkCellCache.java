/*
 * Answers bounding-box queries per cell for an IJK mesh. With storeCellBounds, refresh walks every
 * cell and keeps one box per cell, found through the mapping from (i, j, k) to a linear index.
 * Without it, refresh only remembers the visitor, each locate computes a box on demand, and
 * isInside accepts every point.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiMeshIjk;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

public abstract class IjkCellCache<T extends MiTopologyIjk>
{
	/* state associated with the boxes that lookup table is representing. */
	public CellLookup store;
	/* method to update the stored boxes based on current mesh configuration. */
	public CellBoundsVisitor boundsVisitor;
	MiMeshIjk<T> mesh;
	/** mapping from (i, j, k) to linear index lookup */
	MeshStrides indexer;
	/**
	 * This decides the order in which the stored lookup walks the cells while filling the boxes.
	 */
	public abstract StorageLayoutIJK getStorageLayout3();
	public boolean isInside(double[] point, int i, int j, int k) { return store.isInside(point, i,j,k); }
	public BoundingBox locate(int i, int j, int k) { return store.locate(i,j,k); }
	/**
	 * boundsVisitor starts null and must be assigned before refresh. In the pass-through store, a
	 * null visitor makes locate return null.
	 */
	public void refresh() { store.update(boundsVisitor); }
	/**
	 * The stored lookup sizes its array from the current cell counts but indexes through indexer.
	 * When the counts change, this should therefore run before refresh.
	 */
	public void resetIndexer() { indexer.computeStrides(mesh.getTopology().getNumCellsI(), mesh.getTopology().getNumCellsJ(), mesh.getTopology().getNumCellsK()); }
	
	public IjkCellCache(MiMeshIjk<T> mesh, boolean storeCellBounds)
	{
		this.mesh = mesh;
		this.indexer = new MeshStrides(mesh.getTopology().getNumCellsI(), mesh.getTopology().getNumCellsJ(), mesh.getTopology().getNumCellsK());
		this.boundsVisitor = null;
		
		if (storeCellBounds)
		{
			store = new CellLookup()
			{
				private BoundingBox [] boxes = null;
				
				@Override
				public boolean isInside(double[] point, int i, int j, int k) 
				{
					int index = (int) indexer.linearIndex(i, j, k);
					return boxes[index].contains(point[0], point[1], point[2]);
				}
				
				@Override
				public BoundingBox locate(int i, int j, int k) 
				{
					int index = (int) indexer.linearIndex(i, j, k);
					return boxes[index];
				}

				@Override
				public void update(final CellBoundsVisitor visitor) 
				{
					final T topology = mesh.getTopology();
					CellFrontierWalker indexBox = new CellFrontierWalker(topology.getNumCellsI(), topology.getNumCellsJ(),
										 topology.getNumCellsK());
					boxes = new BoundingBox[indexBox.volume()];
					
					final boolean hasDead = topology.hasDeadCells();
					// just visit each cell and fill in the boxes.
					indexBox.walk(new CellVisitor()
					{
						@Override
						public void visit(int[] ijk) 
						{
							int index = (int) indexer.linearIndex(ijk[0], ijk[1], ijk[2]); 
							// Every cell gets a box, but dead cells are never passed to the
							// visitor, so their box stays as newly constructed.
							boxes[index] = new BoundingBox();
							if (hasDead) {
								if (!topology.isDead(ijk[0], ijk[1], ijk[2]))
									visitor.visit(ijk[0],ijk[1], ijk[2], boxes[index]);
							} else
								visitor.visit(ijk[0],ijk[1], ijk[2], boxes[index]);
						}
					}, getStorageLayout3());
				}
			};
		}
		else
		{
			// don't actually store, just pass through requests using visitor
			store = new CellLookup()
			{
				// One box serves every locate, so each call overwrites the result of the previous
				// one. Copy it before locating another cell.
				private BoundingBox box = new BoundingBox();
				private CellBoundsVisitor visitor = null;
				
				@Override
				public boolean isInside(double[] point, int i, int j, int k) 
				{
					// no boxes are kept here, so every cell is reported as inside.
					return true;
				}
				
				@Override
				public BoundingBox locate(int i, int j, int k) 
				{
					if (visitor == null)
						return null;
					else
					{
						visitor.visit(i, j, k, box);
						return box;
					}
				}

				@Override
				public void update(CellBoundsVisitor visitor) {
					this.visitor = visitor;
				}
			};
		}
	}
}
