/*
 * Holds one cell's node ordering and lets it be flipped, permuted and normalised. order and
 * vertexIds hold ids, with -1 marking gaps, and subclasses map each id to two nodes through
 * getNodeA and getNodeB. resultNodes and faceNodes are derived by expanding each id into that
 * pair. For this reason remap, setOrder and normalize each end by rebuilding both derived lists.
 * flipMask holds one bit per node position.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class CellOrdering implements Cloneable {
	public List<Integer> vertexIds;
	public List<Integer> cellIds;
	public int flipMask;
	public List<Integer> order;
	public int sideCount;
	public List<Integer> faceNodes;
	public List<Integer> resultNodes= new ArrayList<Integer>();
	
	/**
	 * Each id in vertexIds expands to its two nodes, and each gap passes through as a single -1;
	 * for example [3,-1] gives [A(3),B(3),-1].
	 */
	public void updateFaces() {
	    faceNodes.clear();
	    for( int id : vertexIds ) {
	      if( id == -1 )
	        faceNodes.add(-1);
	      else {
	        faceNodes.add(getNodeA(id));
	        faceNodes.add(getNodeB(id));
	      }
	    }
	  }
	
	public List<Integer> getCellIds() {
		return cellIds;
	}
	public void setCellIds(List<Integer> cellIds) {
		this.cellIds.clear();
		this.cellIds.addAll(cellIds);
	}
	public abstract CellOrdering mirror(int dim);
	public abstract CellOrdering reverse();
	public abstract CellOrdering rotate(int r);
	public abstract CellOrdering rotateFace(int r);
	public abstract int getNodeCount();
	public abstract int getNodeA(int i);
	public abstract int getNodeB(int i);
	public abstract int computeFlipMask();
	
	public void remap(int nodeCount, int[] permutation, int[] faceMap) {
		int nb= getNodeCount();
		int newFlipMask=0;
		// Each set bit i moves to the position reached by applying the permutation to i nodeCount
		// times. For example, with permutation {1,2,0} and nodeCount 2, bit 0 goes 0→1→2, so mask
		// 1 becomes 4.
		for( int i= 0; i < nb; i++ )
			if( (flipMask & (1<<i)) != 0 ) {
				// apply permutation
				int ii= i;
				for( int k= 0; k < nodeCount; k++ )
					ii= permutation[ii];
				
				int mask= 1<<ii;
				newFlipMask|=mask;
			}
		
		setFlipMask(newFlipMask);
		// faceMap is applied nodeCount times to every non-gap id, so the derived lists can only be
		// rebuilt after this call.
		applyRemap(nodeCount, faceMap);
		
		rebuildResultNodes();
		updateFaces();
	}
	private void applyRemap(int nodeCount, int[] faceMap) {
		int nb= order.size();
		for( int i= 0; i < nb; i++ ) {
			int id= order.get(i);
			if( id != -1 ) {
				for( int k= 0; k < nodeCount; k++ )
					id= faceMap[id];
				order.set(i, id);
			}
		}
		
		nb= vertexIds.size();
		for( int i= 0; i < nb; i++ ) {
			int id= vertexIds.get(i);
			if( id != -1 ) {
				for( int k= 0; k < nodeCount; k++ )
					id= faceMap[id];
				vertexIds.set(i, id);
			}			
		}
	}
	
	public List<Integer> getResultNodes() {
		return resultNodes;
	}
	public void rebuildResultNodes() {
		resultNodes.clear();
		for( int id : order ) {
			if( id == -1 )
				resultNodes.add(id);
			else {
				resultNodes.add(getNodeA(id));
				resultNodes.add(getNodeB(id));
			}
		}
	}
	public void setFlipMask(int flip) {
		this.flipMask= flip;
	}
	public int getFlipMask() {
		return flipMask;
	}
	public List<Integer> getOrder() {
		return order;
	}
	public void setOrder(List<Integer> order) {
		this.order.clear();
		this.order.addAll(order);
		rebuildResultNodes();
		assignVertexIds(order);
		updateFaces();
	}
	/**
	 * Within each run of non-gap entries the first entry stays and the following pairs swap,
	 * (1,2), (3,4) and so on; gaps never move. For example [a,b,c,-1,d,e,f] becomes
	 * [a,c,b,-1,d,f,e]. Empty and one-entry lists are left unchanged.
	 */
	public void sortWithGaps(List<Integer> source) {
		boolean hasPrevious= true;
		int nb= source.size();
		int i= 0;
		while( i < nb ) {
			if( hasPrevious ) {
				i++;
				hasPrevious= false;
				if( i == nb )
					return;
			}
			// swap with the previous node if this node is set
			if( ++i != nb && source.get(i) != -1 ) {
				Collections.swap(source, i, i-1);
				i++;
			}
			// skip unset nodes
			while( i != nb && source.get(i) == -1 ) {
				i++;
				hasPrevious= true;
			}
		}
	}
	public void normalize() {
		// compute flip mask
		int flip= computeFlipMask();
		setFlipMask(flip);
		sortWithGaps(order);
		assignVertexIds(order);
		// update cell Ids
		compactCellIds();
		rebuildResultNodes();
		updateFaces();
	}
	// fill vertexIds from ids
	public void assignVertexIds(List<Integer> ids) {
		vertexIds.clear();
		vertexIds.addAll(ids);

		// reorder the entries depending on the number of ids
		switch(vertexIds.size()) {
		case 4:
		case 8:
			vertexIds.set(2, ids.get(3));
			vertexIds.set(3, ids.get(2));
			break;
			
		case 5:
			vertexIds.set(2, ids.get(3));
			vertexIds.set(3, ids.get(4));
			vertexIds.set(4, ids.get(2));
			break;
			
		case 6:
			vertexIds.set(2, ids.get(3));
			vertexIds.set(3, ids.get(5));
			vertexIds.set(4, ids.get(4));
			vertexIds.set(5, ids.get(2));
			break;
			
		case 9:
			// With nine entries, a gap in slot 3 rotates slots 6–8; otherwise slots 2/3 and 7/8
			// are swapped.
			if( vertexIds.get(3) == -1 ) {
				vertexIds.set(6, ids.get(7));
				vertexIds.set(7, ids.get(8));
				vertexIds.set(8, ids.get(6));
			} else {
				vertexIds.set(2, ids.get(3));
				vertexIds.set(3, ids.get(2));
				vertexIds.set(7, ids.get(8));
				vertexIds.set(8, ids.get(7));
			}
			break;
		}
	}
	
	/**
	 * Numbers the non-gap entries of order 0,1,2…, applies the sortWithGaps swap, and drops the
	 * gaps. Each cell id is then replaced by the entry at its index, and the list is reversed. For
	 * example, order [x,y,z] gives remap [0,2,1], so cellIds [0,1,2] become [0,2,1] and then
	 * [1,2,0]. Each non-gap cell id must be below the count of non-gap entries.
	 */
	private void compactCellIds() {
		int nbIds= cellIds.size();
		if( nbIds == 0 )
			return;
		
		// apply remapping to Ids
		int nbNodes= order.size();
		List<Integer> remap= new ArrayList<Integer>(nbNodes);
		int nextNode= 0;
		for( int node : order ) {
			if( node == -1 ) {
				remap.add(-1);
			} else {
				remap.add(nextNode++);
			}
		}
		// pack
		sortWithGaps(remap);
		// remove unused node entries
		for( int i= 0; i < nbNodes; i++ ) {
			if( remap.get(i) == -1 ) {
				remap.remove(i);
				nbNodes--;
				i--;
			}
		}
		// apply new mapping
		for( int i= 0; i < nbIds; i++ ) {
			int id= cellIds.get(i);
			if( id == -1)
				continue;
			int newId= remap.get(id);
			cellIds.set(i, newId);
		}
		// reverse
		Collections.reverse(cellIds);
	}
	public CellOrdering() {
		faceNodes= new ArrayList<Integer>();
		order= new ArrayList<Integer>();
		vertexIds= new ArrayList<Integer>();
		cellIds= new ArrayList<Integer>();
	}
	public CellOrdering(int sideCount, int flipMask) {
		this();
		this.flipMask= flipMask;
		this.sideCount= sideCount;
	}
	@Override
	public Object clone() {
		CellOrdering other= null;
		try {
			other= (CellOrdering) super.clone();
			// Each list is copied, so the clone and the original can be changed independently.
			other.order= new ArrayList<Integer>(order);
			other.resultNodes= new ArrayList<Integer>(resultNodes);
			other.vertexIds= new ArrayList<Integer>(vertexIds);
			other.faceNodes= new ArrayList<Integer>(faceNodes);
			other.cellIds= new ArrayList<Integer>(cellIds);
		} catch (CloneNotSupportedException e) {
		}
		return other;
	}
}
