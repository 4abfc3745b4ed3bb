/*
 * An octree that finds which cell of an unstructured mesh contains a point. countCells rebuilds
 * the tree only when the cell-set cache reports a changed topology or geometry. It then visits
 * cellCache, sets the root box from the mesh points and records the new state. onReset inserts
 * each live cell by its quantized bounding box. A leaf holds a list of cell keys; once the list
 * passes cellsPerAxisLimit below maxDepth, its keys move down to the eight children. findPointCell
 * calls countCells first, so each query uses a current tree.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;

public class MeshCellLocator<Cell extends MiCell, Topology extends MiTopologyExplicitI<Cell>, Geometry extends MiGeometryI> extends Octree
{
	private void insertCell(
			long cellKey,
			BoundingBox2 box,
			int index,
			int depth)
	{
		// A leaf keeps its keys in cells[index]; validFlags is true while a node is still a leaf
		// and false once it has been split.
		LongArrayList ids = (LongArrayList)cells[index];	
		
		if (validFlags[index]) {
			if (ids == null) {
				ids = new LongArrayList(cellsPerAxisLimit+1);
				cells[index] = ids;
			}
			
			ids.add(cellKey);
			
			// A split happens when the count passes the limit (e.g. the ninth key with a limit of
			// 8). grow runs first when the leaf is at the deepest level, so child slots exist
			// before clearCell moves keys into them.
			if (ids.getCount() > cellsPerAxisLimit && depth != maxDepth) {
				if (depth == this.depth) {
					grow(depth+1);
				}
				clearCell(index,depth);
			}
		} else {
			// A split node holds no list, so the key goes straight down to the children.
			assert(ids == null);

			descend(cellKey, box, index, depth);
		}
	}

	/**
	 * Rebuilds the tree when the mesh topology or geometry has changed.
	 */
	public void countCells()
	{
		if (cellSetCache.isChangedFor(mesh.getTopology(),mesh.getGeometry())) {
			
			cellCache.visit();
			
			BoundingBox box = MeshPoints.collectMeshPoints(mesh);
			
			insertBox(box);
			
			this.cellSetCache.updateWithoutFilter(mesh.getTopology(),mesh.getGeometry());
		}
	}

	
	private void clearCell(final int index,final int depth)
	{
		LongArrayList ids = (LongArrayList)cells[index];
		
		int nIds = ids.getCount();
		
		for (int i=0; i<nIds; ++i) {
			
			long cellId = ids.get(i);
															
			// The list holds only keys, so each cell's box is rebuilt from the cached cell points
			// and quantized before it is pushed down.
			BoundingBox2 q = quantizeBox(cellCache.getVisitor().getCellPoints(cellId));
			descend(cellId, q, index, depth);
		}
		
		// From here on the node counts as split, so later inserts that reach it go down to its
		// children.
		validFlags[index] = false;

		cells[index] = null;	
	}
	
	public double[] findPointCell(double[] point, double[] params, MiCellFilterI filter, long[] cell_)
	{
		countCells();
		
		LongArrayList ids = (LongArrayList)findCell(point);
	    	      		              
		// A null list means no leaf covers the point, and cell_[0] is set to -1.
		if (ids == null) {
			cell_[0] = -1;
			return params;
		}

		Topology topology = mesh.getTopology();
        Geometry geometry = mesh.getGeometry();
        
        int nIds = ids.getCount();
        
        if (filter == null) {
            for (int i=0;i<nIds;++i) {
                
                long cellKey = ids.get(i);

                Cell cell = topology.getCell(cellKey);
                int nPoints = cell.getNumNodes();
                // params grows to the largest node count met. The returned array may differ from
                // the one passed in, so callers must use the return value for the parametric
                // coordinates.
                if (params.length < nPoints) {
                    params = new double[nPoints];
                }

                // Bounding box test before the exact test.
                if (cellCache.getVisitor().containsPoint(point, cellKey) && cell.isPointInsideCell(geometry, point, params)) {
                    cell_[0] = cellKey;
                    return params;
                }
            }
        } else {
            for (int i=0; i<nIds; ++i) {
                long cellKey = ids.get(i);

                Cell cell = topology.getCell(cellKey);
                int nPoints = cell.getNumNodes();
                if (params.length < nPoints) {
                    params = new double[nPoints];
                }

                // With a filter the cached bounding-box test is not used; the filter check runs
                // before the exact point-in-cell test.
                if (filter.acceptCell(cellKey) && cell.isPointInsideCell(geometry, point, params)) {
                    cell_[0] = cellKey;
                    return params;
                }
            }
		}
		
        cell_[0] = -1;
		return params;
			
	}
  
	private void descend(final long cellIndex,
			BoundingBox2 boundingBox,
			final int nodeIndex,
			final int depth)
	{
		BoundingBox2 parentBbox = boxes[nodeIndex];
				
		// The eight children of a node sit at consecutive indices from firstChild, so
		// candidateIndex just increments.
		int candidateIndex = firstChild(nodeIndex);
		int nextLevel = depth+1;
		int cellsPerAxis = cellsPerAxis(nextLevel);  
	    
	    for (int ch=0;ch<8;++ch) {
	    	BoundingBox2 q = boxes[candidateIndex];
	    	// Child boxes are computed from the parent box on first use and kept in boxes.
	    	if (q == null) {
	    		q = childBox(ch,cellsPerAxis,parentBbox);
	    		boxes[candidateIndex] = q;
	    	}
	    	
	        // A cell's box can intersect several children, so one key may be stored in more than
	        // one leaf.
	        if (boundingBox.intersects(q)) {
	            insertCell(cellIndex, boundingBox, candidateIndex, nextLevel);
	        }
	      
	        ++candidateIndex;
	    }
	}
	

	private void refineCell(long id,int[] levelIndex)
	{		
		BoundingBox box = cellCache.getVisitor().getCellPoints(id);
		
		commonAncestor(box,levelIndex);
		// levelIndex as filled by commonAncestor holds the level in slot 0 and the node index in
		// slot 1.
		int level = levelIndex[0];
		int index = levelIndex[1];
		
		// Backtrack
		int pIndex = parentIndex(index);
		// Climbs until the level is no deeper than the tree and the parent is a split node (or the
		// root is reached), so insertCell starts from a node that exists in the tree.
		while (level > depth || (index > 0 && validFlags[pIndex]))
		{
			index = pIndex;
			pIndex = parentIndex(pIndex);
			--level;	    
		}	

		BoundingBox2 q = quantizeBox(box);
		insertCell(id, q, index, level);	
	}

	private void collectCell(long id,int[] levelIndex)
	{
		refineCell(id,levelIndex);
	}

	@Override
	public void onReset()
	{
		Topology topology = mesh.getTopology();
				
		long maxId = topology.getNumCells();
		
		int[] levelIndex = new int[2];
		
		// Two loops keep the dead-cell test out of the loop when the topology has no dead cells.
		if (topology.hasDeadCells()) {
			for (long i=0;i<maxId;++i) {
				if (!topology.isDead(i)) {
					collectCell(i,levelIndex);
				}
			}
		} else {					
			for (long i=0;i<maxId;++i) {
				collectCell(i,levelIndex);
			}
		}
	}
		
	private MiMeshUnstructuredI<Cell,Topology,Geometry> mesh;
	private MeshCellAccess<Cell,Topology,Geometry> cellCache;
	
	public MeshCellLocator(MiMeshUnstructuredI<Cell,Topology,Geometry> mesh)
	{
		this.mesh = mesh;
		// useFlag is inherited; cellCache must exist before the constructor calls countCells.
		this.cellCache = new MeshCellAccess<Cell,Topology,Geometry>(mesh, useFlag);
				
		// Build the tree at construction time.
		countCells();
	}

}
