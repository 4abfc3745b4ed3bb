/*
 * Represents one facet of a volume cell as a surface cell, keeping the facet's node indices and
 * the ID of the source cell. Area, normal, longest-edge size and point-in-cell tests are handed to
 * MxPolygonCellExtract with this object as the polygon. Node indices come either from a volume
 * cell's facet lookup or from a given array, which is stored by reference. Later calls to
 * setNodeIndices change every node-based result, including getNumNodes.
 */
package unnamed;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.meshvizxlm.extractors.cell.MxPolygonCellExtract;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;

public class FacetCell extends AbstractCell implements MeXSurfaceCell {
	/**
	 * Surface cell made of the nodes of one facet of a volume cell,
	 * keeping the ID of the source cell.
	 */
	public long[] nodeIndices; // nodes of the face
	private long cellId; // ID of the source cell
	
	@Override
	public long getNodeIndex(int localNodeIndex) {
		return nodeIndices[localNodeIndex];
	}

	@Override
	public double getArea(MiGeometryI geometry) {
		return MxPolygonCellExtract.getArea(geometry, this);
	}
	
	public FacetCell(MiVolumeCell cell, int faceIndex, long cellId) {
		this.nodeIndices = cell.getNodesIndexOfFacet(faceIndex, null);
		this.cellId = cellId;
	}

	@Override
	public SbVec3d getNormal(MiGeometryI geometry) {
		return MxPolygonCellExtract.getNormal(geometry, this);
	}
	
	public long getCellId() {
		return cellId;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(MeshExporter.unscramble(""));
		// The loop stops one before the end so the separator is written only between nodes, and
		// the last index is appended after the loop. With an empty node array, that final access
		// at index -1 throws.
		for (int i = 0; i < nodeIndices.length-1; ++i) { 
			buffer.append(nodeIndices[i]);
			buffer.append(RunningStatistics.decode(""));
		}
		buffer.append(nodeIndices[nodeIndices.length-1]);
		buffer.append(MeshExporter.unscramble(""));
		return buffer.toString();
	}

	@Override
	public double getRelativeSize(MiGeometryI geometry) {
		// The relative size is the length of the facet's longest edge.
		return MxPolygonCellExtract.getLongestEdgeLength(geometry, this);
	}
	
	public void setNodeIndices(long[] nodeIndices) {
		this.nodeIndices = nodeIndices;
	}
	
	public FacetCell(long[] nodeIndices, long cellId) {
		this.nodeIndices = nodeIndices;
		this.cellId = cellId;
	}
	
	public int getOrder() {
		// Always reports linear order.
		return 1;
	}
	
	@Override
	public int getNumNodes() {
		return this.nodeIndices.length;
	}

	@Override
	public boolean isPointInsideCell(MiGeometryI tdGeometry,
			double[] point, double[] ratios) {
		return MxPolygonCellExtract.isPointInsideCell(tdGeometry,
				this, point, ratios);
	}

}
