/*
 * Builds a line mesh from cell edges of an IJK vertex hexahedron mesh. visitCell is driven by the
 * inherited compute traversal and counts, in indexMap, how many visited cells yield each edge key.
 * computeResult then sends only edges counted exactly once to lineMesh. buildMesh reruns compute
 * only when the topology with its filter, or the geometry, changed since the last build. It
 * brackets that work with callbacks, and it records new time stamps only when the thread was not
 * interrupted.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

import java.util.Map;
import java.util.concurrent.CancellationException;

public class LineMeshExtractorIjk<T extends MiTopologyIjk, G extends MiGeometryHexahedronIjk> extends IjkMeshUpdater<T>
{
	private final VectorDataExtractor lineMesh;

	private final MiVolumeMeshVertexHexahedronIjk<T, G> mesh;

	private G meshGeometry;

	private VertexPair edgeKey;

	private final HexahedronCoords cellCoords;

	public LineMeshExtractorIjk(MiVolumeMeshVertexHexahedronIjk<T, G> mesh)
	{
		super(mesh);
		this.lineMesh = new VectorDataExtractor();
		// The same VectorDataExtractor serves as the inherited output mesh and as the object
		// buildMesh returns.
		this.outputMesh = lineMesh;
		this.mesh = mesh;
		this.dataHolder = TopologyCacheFactory.createCachedTopology(mesh);
		this.cellCoords = new HexahedronCoords();
		this.edgeKey = new VertexPair();
	}

	@Override
	public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> getLineMesh()
	{
		// Returns a new VectorDataExtractor constructed from lineMesh, not the live instance.
		return new VectorDataExtractor(lineMesh);
	}

	@Override
	public void compute(MiCellFilterIjk filter)
	{
		this.meshGeometry = this.mesh.getGeometry();
		// The vertex order is set through a static call from the geometry's cell storage layout
		// before super.compute starts visiting cells.
		HexahedronCoords.setVertexOrder(meshGeometry.getCellStorageLayout());

		super.compute(filter);
	}

	@Override
	public void visitCell(int[] ijkpos)
	{
		this.cellCoords.loadCellAt(meshGeometry, ijkpos);

		//Flat index from the ijk position
		long id = ijkpos[0] + ijkpos[1] * sizeI + ijkpos[2] * cellCount;

		// The cell id travels in the key so computeResult can pass it to setEdge; ijk (2,1,0) with
		// sizeI 10 gives id 12.
		this.edgeKey.setValue(id);

		for (int segIndex = 0; segIndex < EDGE_COUNT; ++segIndex) {
			// A set bit in edgeMask skips that segment.
			if ((edgeMask & (1 << segIndex)) == 0) {
				//Compute the segment coordinates
				this.cellCoords.getEdgeVertices(segIndex, this.edgeKey.getFirst(), this.edgeKey.getSecond());

				Integer index = this.indexMap.get(this.edgeKey);
				boolean exists = index != null;

				if (exists) {
					// Known key: its count rises, the earlier instance stays the map key, and
					// edgeKey is reused for the next segment.
					index++;
					this.indexMap.put(this.edgeKey, index);
				} else {
					this.indexMap.put(this.edgeKey, 1);
					// The map now owns this key, so a fresh VertexPair is needed; changing the
					// stored one would break its hash lookup.
					this.edgeKey = new VertexPair();
					this.edgeKey.setValue(id);
				}
			}
		}
	}

	@Override
	public void computeResult()
	{
		VertexPair key;
		for (Map.Entry<IdCounterMutable, Integer> entry : this.indexMap.entrySet()) {
			// A count above 1 means several visited cells yielded this edge, and it is left out.
			if (entry.getValue() == 1) {
				key = (VertexPair) entry.getKey();
				lineMesh.setEdge(key.getFirst(), key.getSecond(), key.getValue());
			}
		}
	}

	@Override
	public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> buildMesh(MiCellFilterIjk filter)
	{
		T topology = this.mesh.getTopology();
		MiGeometryHexahedronIjk geometry =this.mesh.getGeometry();

		// Topology or filter changes set the flag named updateGeometry, and geometry changes set
		// the one named updateAttributes.
		boolean updateGeometry = this.timeStampCache.isChangedWithFilter(topology, filter);
		boolean updateAttributes = this.timeStampCache.isGeometryChanged(geometry);

		if (updateGeometry || updateAttributes) {
			this.fireBeginCallback(updateAttributes, updateGeometry, false);

			// If interrupted, compute is skipped but the end callback still fires. The check below
			// then throws CancellationException before the stamps update, so the next call tries
			// again.
			if (!Thread.currentThread().isInterrupted()) {
				this.compute(filter);
			}

			this.fireEndCallback(updateAttributes, updateGeometry, false);

		}

		if (Thread.currentThread().isInterrupted()) {
			throw new CancellationException(RunningStatistics.decode(""));
		}

		if (updateGeometry || updateAttributes) {
			this.timeStampCache.update(topology, geometry, filter);
		}

		return this.lineMesh;
	}

	@Override
	public StorageLayoutIJK getStorageLayout5() {

		return this.mesh.getGeometry().getStorageLayout();
	}

}
