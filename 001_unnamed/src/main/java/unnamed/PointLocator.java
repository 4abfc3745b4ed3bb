package unnamed;

import com.calnedor.meshvizxlm.mesh.MiMeshIjk;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

/**
 * Octree over the cells of an IJK mesh, used to locate the cell containing a point.
 */

public abstract class PointLocator<T extends MiTopologyIjk> extends Octree
{
	public MiMeshIjk<T> mesh;
	public IjkCellCache<T> cellGrid;
	private final int[] cellCoords;

	
	@Override
	public void onReset()
	{
		var topo = this.mesh.getTopology();
		var walker = new CellFrontierWalker(topo.getNumCellsI(), topo.getNumCellsJ(), topo.getNumCellsK());
		walker.walk(new CellVisitor()
		{
			private final MiTopologyIjk topology;
			private final boolean checkDead;
			private final int[] buffer;

			{
				this.topology = PointLocator.this.mesh.getTopology();
				this.checkDead = this.topology.hasDeadCells();
				this.buffer = new int[2];
			}

			@Override
			public void visit(int[] idx)
			{
				if (this.checkDead)
				{
					if (!this.topology.isDead(idx[0], idx[1], idx[2]))
						this.visitPoint(idx[0], idx[1], idx[2], this.buffer);
				}
				else
				{
					this.visitPoint(idx[0], idx[1], idx[2], this.buffer);
				}
			}

			// Redistributes the cells of a full leaf node into its children.
			private void flushCell(int nodeIndex, int nodeDepth)
			{
				IntTripleList cellGroup = (IntTripleList) PointLocator.this.cells[nodeIndex];
				int count = cellGroup.getCount();
				for (int i = 0; i < count; i++)
				{
					cellGroup.getTriple(i, PointLocator.this.cellCoords);
					BoundingBox2 boundingBox = PointLocator.this.quantizeBox(PointLocator.this.cellGrid.locate(PointLocator.this.cellCoords[0], PointLocator.this.cellCoords[1], PointLocator.this.cellCoords[2]));
					this.expandChildren(PointLocator.this.cellCoords[0], PointLocator.this.cellCoords[1],
							PointLocator.this.cellCoords[2], boundingBox,
							nodeIndex, nodeDepth);
				}

				PointLocator.this.validFlags[nodeIndex] = false;
				PointLocator.this.cells[nodeIndex] = null;
			}

			private void visitPoint(int i, int j, int k, int[] nodeDepth)
			{
				this.visitBox(i, j, k, nodeDepth);
			}// visitPoint

			private void expandChildren(int i, int j, int k, BoundingBox2 box, int nodeIndex, int nodeDepth)
			{
				final BoundingBox2 ancBox = PointLocator.this.boxes[nodeIndex];
				int node = PointLocator.this.firstChild(nodeIndex);
				int cdepth = nodeDepth + 1;
				int bdepth = PointLocator.this.cellsPerAxis(cdepth);
				// Fixed loop over the 8 children; missing child boxes are created on demand.
				{
					for (int siblingIndex = 0, siblingCount = 8; siblingIndex < siblingCount; siblingIndex++, node++)
					{
						BoundingBox2 boundingBox = PointLocator.this.boxes[node];
						if (boundingBox == null)
						{
							boundingBox = PointLocator.this.childBox(siblingIndex, bdepth, ancBox);
							PointLocator.this.boxes[node] = boundingBox;

						}
						if (box.intersects(boundingBox))
						{
							this.visitCell(i, j, k, box, node, cdepth);
						}
					} // for
				} // block
			}// expandChildren

			private void visitBox(int i, int j, int k, int[] nodeDepth)
			{
				BoundingBox box = PointLocator.this.cellGrid.locate(i, j, k);
				PointLocator.this.commonAncestor(box, nodeDepth);
				int depth = nodeDepth[0], node = nodeDepth[1], cell = PointLocator.this.parentIndex(node);
				// Move up while deeper than the current depth or while the parent node is a leaf.
				while (depth > PointLocator.this.depth || (node > 0 && PointLocator.this.validFlags[cell]))
				{
					node = cell;
					cell = PointLocator.this.parentIndex(cell);
					depth--;
				}
				BoundingBox2 quantized = PointLocator.this.quantizeBox(box);
				this.visitCell(i, j, k, quantized, node, depth);
			}// visitBox

			private void visitCell(int i, int j, int k, BoundingBox2 box, int nodeIndex, int nodeDepth)
			{
				IntTripleList cellGroup = (IntTripleList) PointLocator.this.cells[nodeIndex];
				if (PointLocator.this.validFlags[nodeIndex])
				{
					if (cellGroup == null)
					{
						cellGroup = new IntTripleList(PointLocator.this.cellsPerAxisLimit + 1);
						PointLocator.this.cells[nodeIndex] = cellGroup;
					}
					cellGroup.add(i, j, k);
					if (cellGroup.getCount() > PointLocator.this.cellsPerAxisLimit)
					{
						// overflow: subdivide the node
						if (nodeDepth != PointLocator.this.maxDepth)
						{
							if (nodeDepth == PointLocator.this.depth)
							{
								PointLocator.this.grow(nodeDepth + 1);
							}
							this.flushCell(nodeIndex, nodeDepth);
						}

					}
				}
				else
				{
					assert cellGroup == null;
					this.expandChildren(i, j, k, box, nodeIndex, nodeDepth);
				}

			}// visitCell

		}, this.countNodes());

	}// reset()

	public boolean locate(double[] point, MiCellFilterIjk cellFilter, double[] xyz, int[] ijk)
	{
		this.countCells();
		var cellIds = (IntTripleList) this.findCell(point);
		if (cellIds == null)
		{
			ijk[0] = -1;
			ijk[1] = -1;
			ijk[2] = -1;
			return false;
		}
		final int count = cellIds.getCount();

		if (cellFilter == null)
		{
			for (int i = 0; i < count; i++)
			{
				cellIds.getTriple(i, this.cellCoords);
				if (this.cellGrid.isInside(point, this.cellCoords[0], this.cellCoords[1], this.cellCoords[2]) 
					&& this.containsPoint(this.cellCoords[0], this.cellCoords[1], this.cellCoords[2], point, xyz))
				{
					ijk[0] = this.cellCoords[0];
					ijk[1] = this.cellCoords[1];
					ijk[2] = this.cellCoords[2];
					return true;
				}
			}// for
		}
		else
		{
			for (int i = 0; i < count; i++)
			{
				cellIds.getTriple(i, this.cellCoords);
				if (cellFilter.acceptCell(this.cellCoords[0], this.cellCoords[1], this.cellCoords[2])
					&&	this.cellGrid.isInside(point, this.cellCoords[0], this.cellCoords[1], this.cellCoords[2]) 
					&& this.containsPoint(this.cellCoords[0], this.cellCoords[1], this.cellCoords[2], point, xyz))
				{
					ijk[0] = this.cellCoords[0];
					ijk[1] = this.cellCoords[1];
					ijk[2] = this.cellCoords[2];
					return true;
				}
			}// for

		}
		ijk[0] = -1;
		ijk[1] = -1;
		ijk[2] = -1;

		return false;
	}// locate()

	public abstract void countCells();

	public abstract StorageLayoutIJK countNodes();

	public abstract boolean containsPoint(int i, int j, int k, double[] point, double[] region);

	public PointLocator(MiMeshIjk<T> mesh)
	{
		this.mesh = mesh;
		this.cellCoords = new int[3];
	}// constructor

}// class PointLocator
