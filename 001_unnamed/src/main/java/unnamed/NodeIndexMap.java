/*
 * Renumbers original mesh node ids into compact extract indices and builds the matching vertex
 * list. The order is reserve, then mapNodeIds for each cell, then finish. finish inverts the map
 * into nodeIds and, if a geometry was set, copies coordinates in new-index order. fill later reads
 * per-node data in that same order.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

 public class NodeIndexMap extends VertexGeometry {

	private HashMap<Long, Integer> nodeIndex;	//de l'id du noeud d'origine au numero dans l'extract
	private long[] nodeIds;						//de la position du numero (dans l'extract) au numero d'origine
	private MiGeometryI geometry;

	public NodeIndexMap(NodeIndexMap other){
		super(other);
		this.nodeIndex = null;
		this.geometry = other.geometry;
		// The hash map is not copied, so the copy needs reserve before it can map more ids.
		this.nodeIds = (other.nodeIds == null) ? null : Arrays.copyOf(other.nodeIds, other.nodeIds.length);
	}

	public void setGeometry(MiGeometryI geometry){
		this.geometry = geometry;
	}

	public NodeIndexMap() {
		geometry = null;
		nodeIndex = null;
		nodeIds = null;
	}

	public <DataT, DataSet extends MiDataSetI> void fill(DelegatingDataSet<DataT, DataSet> source, ScalarDataSet2<DataT> target){
		assert(source.getBinding() == DataBinding.PER_NODE);
		// Before finish has run, or after release, nodeIds is null and the target is reset.
		if (nodeIds == null)
			target.reset();
		else{
			target.setSize(nodeIds.length);
			for (int i = 0; i< nodeIds.length; i++){
				long index = nodeIds[i];
				target.setValue(i, source.getDataAt(index));
			}
		}
	}

	@Override
	public void finish() {
		nodeIds = new long[nodeIndex.size()];
		// Each original id lands at the index it was given, so nodeIds[i] is the source id of
		// extract node i.
		for (Map.Entry<Long, Integer> isni : nodeIndex.entrySet())
			nodeIds[isni.getValue()] = isni.getKey();
		nodeIndex = null;	//liberer l'espace utilise par le hashmap
		if (geometry != null)
			fillVertices(geometry);
	}

	@Override
	public void reserve(int count) {
		nodeIndex = new HashMap<Long, Integer>(count);
	}

	@Override
	public void release() {
		super.release();
		nodeIndex = null;
		nodeIds = null;
		geometry = null;
	}

	public void mapNodeIds(long[] nodeIdsIn, int[] nodeIdsOut){
		int count = nodeIdsIn.length;
		// Unseen ids take the next index in first-seen order: input {10, 42, 10} gives output {0,
		// 1, 0}. nodeIndex must exist, so reserve has to come first.
		for (int i = 0; i < count; i++){
			long index = nodeIdsIn[i];
			Integer indexOut = nodeIndex.get(index);
			boolean newNode = (indexOut == null);
			if (newNode){
				indexOut = nodeIndex.size();
				nodeIdsOut[i] = indexOut;
				nodeIndex.put(index, indexOut);
			}else{
				nodeIdsOut[i] = indexOut;
			}
		}
	}
	
	public void fillVertices(MiGeometryI geometry){
		int count = nodeIds.length;
		// Requires nodeIds, so finish must have run.
		super.reserve(count);
		if (count > 0){
			for (long index : nodeIds){
				double[] coord = geometry.getCoord(index);
				addCoord(coord[0], coord[1], coord[2]);
			}
		}
	}


}
