/*
 * Builds a quad surface mesh from hexahedral cells: each hexahedron adds six four-node face cells
 * to the inherited topology and eight corners to the geometry. writeCells and fillCells append
 * corners to a pending list and shift face nodes by a running pointOffset. They need
 * reserveTopology or initTopology first, and finishTopology then copies the pending points into
 * the geometry. writeCell instead puts cell number index straight into fixed node and face slots.
 * clear and finishTopology drop the pending list and set pointOffset back to -1.
 */
package unnamed;

import java.util.ArrayList;

public class HexMeshBuilder extends CellDataExtractor
{
	private ArrayList<Double> points = null;
	/**
	 * -1 means no build is in progress; reserveTopology and initTopology set it to 0.
	 */
	private int pointOffset = -1;
	
	@Override
	public void writeCells(HexahedronCoords cell, double scale)
	{	
		cell.scale(scale);
		this.addCoords(cell.getCoords());
		long cellId = cell.getIndex();
		
		// Local face vertex numbers 0 to 7 are shifted by pointOffset so they address this cell's
		// corners in the shared list; e.g. the third cell written uses offset 16.
		for (byte k=0; k<6; ++k) {
			byte[] faceNodes = cell.getFaceVertices(k);
			topology.addCell(
					cellId,
					faceNodes[0] + pointOffset,
					faceNodes[1] + pointOffset,
					faceNodes[2] + pointOffset,
					faceNodes[3] + pointOffset
					);
		}
		
		// Moves past the eight corners that addCoords just appended.
		pointOffset += 8;			
	}		

	
	@Override
	public void prepare(double[] points) {
		assert(points.length == 12);
		
		int i0 = this.points.size();
		
		// Appends four xyz triples in order to the pending flat list.
		for (int i=0;i<4;++i) {
			int i3 = i*3;
			this.vertexIndices[i] = i0+i;			
			this.points.add(points[i3]);
			this.points.add(points[i3+1]);
			this.points.add(points[i3+2]);
		}		
	}
	
	@Override
	public void finishTopology() {		
		// Points are stored as flat xyz triples, so the count is a third of the list size; e.g. 48
		// Doubles give 16 points.
		int nPoints = this.points.size()/3;
		
		this.geometry.reserve(nPoints);
		
		for (int i=0; i<nPoints; ++i) {
			int i3 = i*3;
			this.geometry.addCoord(points.get(i3).doubleValue(),
					points.get(i3+1).doubleValue(),
					points.get(i3+2).doubleValue());
		}	
		// Node ids run from 0 to nPoints-1, so nPoints is the end id.
		this.topology.setEndNodeId(nPoints);
		this.points = null;
		this.pointOffset = -1;
		super.finishTopology();
	}
		

	@Override
	public void reserveTopology(int nCells)
	{
		super.reserveTopology(nCells);
		// The capacity is only an initial size; the list grows as writeCells or fillCells add 24
		// values per cell.
		this.points = new ArrayList<Double>(nCells*4*3);
		this.pointOffset = 0;
	}	

	
	/**
	 * Add the coordinates to the pending point list.
	 * @param coords
	 */
	private void addCoords(double[] coords) {
		assert(coords.length == 24);

		for (int k3=0;k3<8;k3+=1) {
			int k3_3 = k3*3;			
			points.add(coords[k3_3]);
			points.add(coords[k3_3+1]);
			points.add(coords[k3_3+2]);
		}
	}

	@Override
	public void writeCell(HexahedronCoords cell, int index,double scale)
	{
		// This path ignores pointOffset: cell index owns nodes index*8 to index*8+7 and faces
		// index*6 to index*6+5; e.g. index 2 uses nodes 16 to 23 and faces 12 to 17.
		int nodeOffs = index*8;
		int usnF = index*6;

		// Insert face nodes
		for (byte k=0;k<6;++k) {
			byte[] faceNodes = cell.getFaceVertices(k);
			topology.addCell(usnF++, new int[]{
					faceNodes[0] + nodeOffs,
					faceNodes[1] + nodeOffs,
					faceNodes[2] + nodeOffs,
					faceNodes[3] + nodeOffs});
		}		

		// Fill the vertices
		cell.scale(scale);
		double[] coords = cell.getCoords();
		int vertexOffset = index*8;
		// Steps through the 24 coordinates three at a time and writes the eight corners at
		// consecutive node ids.
		for (int i=0; i < 24; i+=3) {		
			geometry.setPoint(vertexOffset++, coords[i], coords[i+1], coords[i+2]);
		}		
	}

	@Override
	public void clear()
	{
		super.clear();
		
		this.points = null;
		this.pointOffset = -1;
	}
	
    /**
     * Copy constructor.
     * @param other
     */
    public HexMeshBuilder(HexMeshBuilder other) {
        super(other);
    }	

	@Override
	public void fillCells(HexahedronCoords cell, double scale)
	{	
		cell.scale(scale);
		this.addCoords(cell.getCoords());
		long cellId = cell.getIndex();
		
		for (byte k=0; k<6; ++k) {
			byte[] faceNodes = cell.getFaceVertices(k);
			// Same as writeCells except that faces go through topology.setCell instead of addCell.
			topology.setCell(
					cellId,
					faceNodes[0] + pointOffset,
					faceNodes[1] + pointOffset,
					faceNodes[2] + pointOffset,
					faceNodes[3] + pointOffset
					);
		}
		
		pointOffset += 8;			
	}		

	@Override
	public void initTopology(int nCells)
	{
		super.initTopology(nCells);
		this.points = new ArrayList<Double>(nCells*4*3);
		this.pointOffset = 0;
	}	

    public HexMeshBuilder() {
    	super();
    }

}
