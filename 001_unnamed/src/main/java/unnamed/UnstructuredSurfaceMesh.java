/*
 * Builds a quad surface mesh step by step: node geometry goes into a MeshBuilder, quads go into a
 * SurfaceCellStore, and quadNodes holds the four node indices of the quad being written. A build
 * starts with setQuad, addQuad, replaceQuad or replaceQuadTopo, each of which also allocates
 * quadNodes. Quads are then written with the Coords or Ids methods, and reset finishes the
 * geometry and closes the topology build. clear empties both stores and the inherited data sets.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetIj;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryIj;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

/**
 * A quad surface mesh: every quad uses four consecutive geometry nodes.
 */
public class UnstructuredSurfaceMesh extends MeshDataSets<MeXGeometryI> implements MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> {
	private MeshBuilder geometry= new MeshBuilder();
	private SurfaceCellStore topology= new SurfaceCellStore();
	/**
	 * Null until one of the four build-start methods runs; the per-quad writers use it without
	 * checking.
	 */
	private int[] quadNodes;

	public UnstructuredSurfaceMesh() {
		quadNodes= null;
	}

	public void setQuad(int quadIndex, MiGeometryIj geometry2) {
		geometry.setGeometry(geometry2);
		// Each quad has four nodes, so 10 quads reserve 40 nodes.
		geometry.reserve(quadIndex*4);
		topology.setCell(quadIndex);
		quadNodes= new int[4];
	}
	
	public void setQuadCoords(double[] coords, long[] supportIds, long id) {
		assert( coords.length == 3*4 && supportIds.length== 2*4);
		// Nodes are numbered from the builder's current count: if it holds 8, this quad gets nodes
		// 8, 9, 10 and 11.
		int counter= geometry.getCellCount();
		int ii= 0;
		// For each node, k steps through two support ids and ii steps through three coordinates.
		for( int i= 0, k=0; i < 4; i++ ) {
			long id0= supportIds[k++];
			long id1= supportIds[k++];
			double c0= coords[ii++];
			double c1= coords[ii++];
			double c2= coords[ii++];
			geometry.addCellWithCoord(id0, id1, c0, c1, c2);
			quadNodes[i]= counter++;
		}
		
		topology.addCell(id, quadNodes[0], quadNodes[1], quadNodes[2], quadNodes[3]);
	}

	public void replaceQuadCoords(double[] coords, long[] supportIds, long id) {
		assert( coords.length == 3*4 && supportIds.length== 2*4);
		int counter= geometry.getCellCount();
		int ii= 0;
		for( int i= 0, k=0; i < 4; i++ ) {
			long id0= supportIds[k++];
			long id1= supportIds[k++];
			double c0= coords[ii++];
			double c1= coords[ii++];
			double c2= coords[ii++];
			geometry.addCell(id0, id1, c0, c1, c2);
			quadNodes[i]= counter++;
		}
		
		// Unlike setQuadCoords, this stores the quad with setCell rather than addCell.
		topology.setCell(id, quadNodes[0], quadNodes[1], quadNodes[2], quadNodes[3]);
	}
	
	public void addGeometry(MiGeometryIj geometry) {
		this.geometry.buildFromGeometry(geometry);
	}
	
	public void addQuad(int quadIndex, MiGeometryIj geometry) {
		this.geometry.setGeometry(geometry);
		this.geometry.reserve(quadIndex*4);
		topology.addCell(quadIndex);
		quadNodes= new int[4];
	}


	public void replaceQuad(int quadIndex, MiGeometryIj geometry) {
		this.geometry.initLists(quadIndex*4);
		topology.addCell(quadIndex);
		quadNodes= new int[4];
	}

	public void replaceQuadTopo(int nbCellsGeom, int nbTriGeom, MiGeometryIj geometry) {
		this.geometry.initFixed(nbTriGeom);
		topology.beginBuild(nbCellsGeom);
		quadNodes= new int[4];
	}

	/**
	 * firstNode is multiplied by four, so it acts as a quad index: a value of 2 writes nodes 8 to
	 * 11.
	 */
	public void setQuadPoints(double[] points, int firstNode) {
		assert( points.length == 3*4 );
		int ii= 0;
		// Java evaluates arguments left to right, so the three points[ii++] reads give x, y and z
		// in order.
		for( int i= firstNode*4; i < firstNode*4+4; i++ )
			geometry.setPoint(i, points[ii++], points[ii++], points[ii++]);
	}
	
	public void setQuadIds(long[] supportIds, long dataId) {
		assert( supportIds.length== 2*4);
		geometry.indexCells(supportIds, quadNodes);
		topology.addCell(dataId, quadNodes[0], quadNodes[1], quadNodes[2], quadNodes[3]);
	}		

	public void replaceQuadIds(long[] supportIds, long dataId) {
		assert( supportIds.length== 2*4);
		geometry.indexCells(supportIds, quadNodes);
		topology.setCell(dataId, quadNodes[0], quadNodes[1], quadNodes[2], quadNodes[3]);
	}		

	public <DataT, DataSet extends MiDataSetI> void fillPerCellData(DelegatingDataSet<DataT, DataSet> dataSet, DataWriter<DataT> dataWriter) {
		assert( dataSet.getBinding() == DataBinding.PER_CELL);
		long count= topology.getNumCells();
		dataWriter.setSize(count);
		// Output cell i takes the input value of the cell that the topology store recorded for it.
		for( long i= 0; i < count; i++ )
			dataWriter.setValue(i, dataSet.getDataAt(topology.getInputCellIdI(i)));
	}

	public <DataT, DataSet extends MiDataSetIj> void fillPerCellDataSet(DataSetIjWrapper<DataT, DataSet> dataSet, DataWriter<DataT> dataWriter) {
		geometry.fillData(dataSet, dataWriter);
	}
	
	@Override
	public MeXGeometryI getGeometry() {
		return geometry;
	}

	@Override
	public MeXSurfaceTopologyExplicitI<MeXSurfaceCell> getTopology() {
		return topology;
	}

	@Override
	public String toString() {
		StringBuffer buff= new StringBuffer();
		buff.append(getGeometry());
		buff.append(getTopology());
		buff.append(super.toString());
		return buff.toString();
	}

	@Override
	public void clear() {
		super.clear();

		topology.reset();
		geometry.release();
		quadNodes= null;
	}

	public void reset() {
		geometry.finish();

		// finish runs first so that endBuild receives the final node count.
		topology.endBuild(geometry.getSize());
		quadNodes= null;
	}

}
