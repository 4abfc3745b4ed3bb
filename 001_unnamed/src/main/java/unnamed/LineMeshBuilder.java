package unnamed;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

/**
 * Builder for a line mesh. Edges are given as pairs of input node ids
 * which are mapped onto a shared geometry.
 */
public class LineMeshBuilder extends AbstractLineMesh {
	/**
	 * Maps input node ids onto shared geometry indices and also serves as this mesh's geometry.
	 */
	private NodeIndexMap cellBuilder;

	/*
	 * Extract the data through the node map for per node data,
	 * otherwise through the input cell ids.
	 */
	@Override
	public <DataT, DataSet extends MiDataSetI> void extractData(DelegatingDataSet<DataT, DataSet> source,
															ScalarDataSet2<DataT> dest)
	{
		// Per-node data goes through the node map; per-cell data is read by the input cell id
		// recorded for each output cell.
		if (source.getBinding() == DataBinding.PER_NODE)
		{
			cellBuilder.fill(source, dest);
		}
		else
		{
			long numCells = topology.getNumCells();

			dest.setSize(numCells);

			for (long i=0; i<numCells; i++)
			{
				// Output cell i takes the value of the input cell it came from.
				dest.setValue(i, source.getDataAt(topology.getInputCellIdI(i)));
			}
		}
	}
	
	/**
	 * Add a new edge to the mesh.
	 * @param nodes array of node ids defined for this path
	 * @param index cell index (used for data maps)
	 */
	public void addEdge(long[] nodes, long index)
	{
		// Only checked when assertions are enabled.
		assert(nodes.length == 2);
		
		cellBuilder.mapNodeIds(nodes, cellIndices);
		// addCell appends the edge; setEdge writes it at a given index.
		topology.addCell(index, cellIndices[0], cellIndices[1]);
	}
	
	/**
	 * Set geometry source
	 */
	public void setGeometry(final MiGeometryI source)
	{
		cellBuilder.setGeometry(source);
	}
	
	/**
	 * Copy constructor
	 * @param other surface builder to copy from
	 */
	public LineMeshBuilder(LineMeshBuilder other)
	{
		super(other);
		cellBuilder = new NodeIndexMap(other.cellBuilder);
		// geometry must point at this copy's map, not the one in other.
		geometry = cellBuilder;
	}
	
	/**
	 * Update the shared geometry from the given geometry.
	 * @param geometry geometry to add
	 */
	public void addGeometry(MiGeometryI geometry)
	{
		cellBuilder.fillVertices(geometry);
	}
	
	/**
	 * Create a line mesh builder with an internal geometry to do
	 * shared geometry generation
	 */
	public LineMeshBuilder()
	{
		super();
		cellBuilder = new NodeIndexMap();
		// The node map doubles as geometry, so mapped node ids index into it directly.
		geometry = cellBuilder;
	}

	/**
	 * Set the edge at the given cell index.
	 * @param index processed cell id
	 * @param nodes array of input node ids
	 */
	public void setEdge(long[] nodes, long index)
	{
		assert(nodes.length == 2);
		
		cellBuilder.mapNodeIds(nodes, cellIndices);
		topology.setCell(index, cellIndices[0], cellIndices[1]);
	}

	/**
	 * Allocate space for count edges.
	 */
	public void allocate(int count)
	{
		cellBuilder.reserve(count);
		topology.allocate(count);
		// addEdge and setEdge write the two mapped ids into cellIndices, which is created here, so
		// allocate before adding edges.
		cellIndices = new int[2];
	}
}
