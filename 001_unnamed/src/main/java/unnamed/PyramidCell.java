/*
 * A five-node pyramid cell: nodes 0 to 3 form the quadrilateral base (facet 0), and node 4 is the
 * apex shared by the triangular facets 1 to 4. It answers facet, center, size and marching-case
 * queries, computing facet centers and case ids itself and delegating the rest to
 * MxPyramidCellExtract.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.cell.MxPyramidCellExtract;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

import java.util.ArrayList;

public class PyramidCell implements FlaggedVolumeCell {

	private long[] nodeIndices;
	/**
	 * Each row lists a facet's node positions; triangle rows end in -1 as padding, which is never
	 * read because triangles use only three entries.
	 */
	private static final int[][] facetNodes = new int[][] { { 0, 1, 2, 3 },
			{ 0, 4, 1, -1 }, { 1, 4, 2, -1 }, { 2, 4, 3, -1 }, { 3, 4, 0, -1 } };

	@Override
	public double[] getFacetCenter(int facet, MiGeometryI geometry) {
		int[] nodes = PyramidCell.facetNodes[facet];
		double[] center = new double[] { 0.0, 0.0, 0.0 };
		int count;
		switch (facet) {
		case 0:
			count = 4;
			break;
		default:
			count = 3;
			break;
		}
		// The center is a plain average of the facet nodes: base corners at x = 0, 2, 2, 0 give a
		// center x of 1.
		for (int i = 0; i < count; i++) {
			double[] coord = geometry.getCoord(nodeIndices[nodes[i]]);
			center[0] += coord[0];
			center[1] += coord[1];
			center[2] += coord[2];
		}
		center[0] /= count;
		center[1] /= count;
		center[2] /= count;
		return center;
	}

	@Override
	public int getNumNodes() {
		return 5;
	}

	public int getNumHexNodes() {
		return 8;
	}

	@Override
	public long getNodeIndex(int node) {
		return this.nodeIndices[node];
	}

	public PyramidCell(long[] nodes) {
		this.nodeIndices = new long[5];
		System.arraycopy(nodes, 0, this.nodeIndices, 0, 5);
	}

	public PyramidCell(long[] nodes, long lastNode) {
		this.nodeIndices = new long[5];
		// Copies all of nodes, so the array may hold at most five entries, and index 4 is then
		// overwritten with lastNode.
		System.arraycopy(nodes, 0, this.nodeIndices, 0, nodes.length);
		this.nodeIndices[4] = lastNode;
	}

	public PyramidCell(long n0, long n1, long n2, long n3, long n4) {
		this.nodeIndices = new long[5];
		this.nodeIndices[0] = n0;
		this.nodeIndices[1] = n1;
		this.nodeIndices[2] = n2;
		this.nodeIndices[3] = n3;
		this.nodeIndices[4] = n4;
	}

	// Marching case id from per-node flags given in node order.
	@Override
	public int countSetFlags(ArrayList<Boolean> flags) {
		// Bit n is set when flag n is true; flags true, false, true, false, false give 1 | 4 = 5.
		byte caseId = 0;
		if (flags.get(0).booleanValue())
			caseId = 1;
		if (flags.get(1).booleanValue())
			caseId |= 2;
		if (flags.get(2).booleanValue())
			caseId |= 4;
		if (flags.get(3).booleanValue())
			caseId |= 8;
		if (flags.get(4).booleanValue())
			caseId |= 16;
		// All five set maps to 0, the same as none set, since in either case the surface does not
		// cross the cell.
		if (caseId == 31)
			caseId = 0;
		return caseId;
	}

	@Override
	public int getNumFacets() {
		return 5;
	}

	@Override
	public long[] getNodesIndexOfFacet(int facet, long[] nodes) {
		switch (facet) {
		case 0:
			// The caller's array is reused only when its length fits the facet, otherwise a new
			// one is returned, so callers must use the return value.
			if (nodes == null || nodes.length != 4)
				nodes = new long[4];
			nodes[0] = this.nodeIndices[PyramidCell.facetNodes[facet][0]];
			nodes[1] = this.nodeIndices[PyramidCell.facetNodes[facet][1]];
			nodes[2] = this.nodeIndices[PyramidCell.facetNodes[facet][2]];
			nodes[3] = this.nodeIndices[PyramidCell.facetNodes[facet][3]];
			break;
		default:
			if (nodes == null || nodes.length != 3)
				nodes = new long[3];
			nodes[0] = this.nodeIndices[PyramidCell.facetNodes[facet][0]];
			nodes[1] = this.nodeIndices[PyramidCell.facetNodes[facet][1]];
			nodes[2] = this.nodeIndices[PyramidCell.facetNodes[facet][2]];
			break;
		}
		return nodes;
	}

	@Override
	public double getRelativeSize(MiGeometryI geometry) {
		return MxPyramidCellExtract.getLongestEdgeLength(geometry, this);
	}

	public PyramidCell() {
		nodeIndices = new long[5];
	}

	@Override
	public double[] getCenter(MiGeometryI geometry) {
		return MxPyramidCellExtract.getCenter(geometry, this);
	}

	@Override
	public int[] getIsosurfTopology(int caseId, int[] topology) {
		return MxPyramidCellExtract.getIsosurfTopology(caseId, topology);
	}

	@Override
	public int getMarchingCaseId(boolean[] flags, long base) {
		byte caseId = 0;
		// flags is indexed by node id minus base: node 107 with base 100 reads flags[7].
		if (flags[(int) this.nodeIndices[0] - (int) base])
			caseId = 1;
		if (flags[(int) this.nodeIndices[1] - (int) base])
			caseId |= 2;
		if (flags[(int) this.nodeIndices[2] - (int) base])
			caseId |= 4;
		if (flags[(int) this.nodeIndices[3] - (int) base])
			caseId |= 8;
		if (flags[(int) this.nodeIndices[4] - (int) base])
			caseId |= 16;
		if (caseId == 31)
			caseId = 0;
		return caseId;
	}

	@Override
	public boolean isPointInsideCell(MiGeometryI geometry, double[] point, double[] scratch) {
		return MxPyramidCellExtract.isPointInsideCell(geometry, this, point, scratch);
	}

}
