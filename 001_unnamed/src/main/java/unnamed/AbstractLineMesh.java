/*
 * Holds an extracted line mesh made of a TripleLineCellArray topology, a VertexGeometry and the
 * data sets kept by MeshDataSets, and exposes the topology and geometry through the line-mesh
 * interface. A build calls resize to reserve geometry and allocate cells, then fills them, then
 * calls reset to finish the geometry and close the topology. clear releases all of it. Subclasses
 * supply extractData, which fills a scalar result from an input data set.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

/**
 * Extracted line mesh holding a line topology, its geometry and the attached data sets.
 */
public abstract class AbstractLineMesh extends MeshDataSets<MeXGeometryI>
implements MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI>{
	public TripleLineCellArray topology;
	public VertexGeometry geometry;
	public int[] cellIndices;

	public abstract <DataT, DataSet extends MiDataSetI> void extractData(DelegatingDataSet<DataT, DataSet> input, ScalarDataSet2<DataT> result);

	public AbstractLineMesh(AbstractLineMesh mesh) {
		this.topology = new TripleLineCellArray(mesh.topology);
		this.cellIndices = null;
	}

	@Override
	public void clear() {
		super.clear();
		topology.reset();
		geometry.release();
		cellIndices = null;
	}

	public AbstractLineMesh() {
		this.topology = new TripleLineCellArray();
		this.cellIndices = null;
	}

	public void resize(int numCells) {
		geometry.reserve(numCells);
		this.topology.allocate(numCells);
		this.cellIndices = new int[2];
	}
	
	@Override
	public MeXLineTopologyExplicitI<MeXLineCell> getTopology() {
		return topology;
	}
	
	@Override
	public MeXGeometryI getGeometry() {
		return geometry;
	}

	public void reset() {
		geometry.finish();
		// finish runs first so that the vertex count passed to endBuild is read from the completed
		// geometry.
		this.topology.endBuild(geometry.getSize());
		this.cellIndices = null;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		// write geometry
		buffer.append(getGeometry());
		
		// write topology
		buffer.append(getTopology());

		buffer.append(super.toString());

		return buffer.toString();
	}

}
