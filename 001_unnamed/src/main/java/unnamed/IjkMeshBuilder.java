/*
 * Converts a vertex-based IJK hexahedron mesh, in which each cell carries its own eight corner
 * coordinates, into an explicit mesh whose nodes are shared between cells. build visits every cell
 * slab by slab and keeps the corners of the current and previous slab in a two-slab ring. For each
 * corner it reuses the node of an exactly equal corner in the preceding cell along I, then J, then
 * K. Otherwise it records a new node as a cell-and-corner reference in HexNodeCoords.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.CellStorageLayout;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

public class IjkMeshBuilder
		implements MiVolumeMeshUnstructured<HexFaceTables, ExplicitVolumeTopology, HexNodeCoords>,MutableUnstructuredMesh<HexFaceTables, ExplicitVolumeTopology, HexNodeCoords> {

	private MiTopologyIjk topology;
	private int cursor;
	private CellSlot cellBuffer;
	private CellSlot neighborBuffer;
	/**
	 * Ring of per-cell slots spanning two slabs; the slot at cursor belongs to the cell being
	 * built.
	 */
	private CellSlot[] cellBuffers;
	/**
	 * Offsets from cursor to the previous cell along I, J and K, all negative, set by build for
	 * the chosen walk order.
	 */
	private final int[] strides;
	private ExplicitVolumeTopology topologyBuilder;
	private HexNodeCoords geometryBuilder;
	private HexFaceTables currentCell;
	private MiGeometryHexahedronIjk geometry;
	private byte[] storageOrder;

	private static class CellSlot {
		public double[] coords = new double[24];
		public long cellId = -1;
	}

	public void build() {
		int ni = topology.getNumCellsI();
		int nj = topology.getNumCellsJ();
		int nk = topology.getNumCellsK();

		geometryBuilder.reserve((ni + 1) * (nj + 1) * (nk + 1));
		int i;
		// The largest dimension becomes the outer loop, so a slab, and the ring at twice a slab,
		// span only the two smaller dimensions.
		if (nk >= ni && nk >= nj) {
			strides[0] = (-1);
			strides[1] = -ni;
			strides[2] = -ni * nj;
			// With ni=3, nj=2, nk=4 the strides are -1, -3, -6 and the ring holds 12 slots; cell
			// (0,0,2) sits at cursor 0 and its K neighbour at 0-6+12=6, which is cell (0,0,1).
			cellBuffers = new CellSlot[-2 * strides[2]];

			// Dead cells take the path that blanks their slots and adds null cells.
			if (topology.hasDeadCells()) {
				for (i = 0; i < nk; ++i) {
					// Even layers restart at slot 0 and odd layers continue into the second half,
					// so the previous layer always fills the other half of the ring.
					if (i % 2 == 0)
						cursor = 0;
					for (int j1 = 0; j1 < nj; ++j1)
						for (int i1 = 0; i1 < ni; ++i1)
							processCell(i1, j1, i);
				}
			} else {
				for (i = 0; i < nk; ++i) {
					if (i % 2 == 0)
						cursor = 0;
					for (int j1 = 0; j1 < nj; ++j1)
						for (int i1 = 0; i1 < ni; ++i1)
							addCell(i1, j1, i);
				}
			}
		} else if (ni >= nj && ni >= nk) {
			strides[0] = (-nk * nj);
			strides[1] = -nk;
			strides[2] = (-1);
			cellBuffers = new CellSlot[-2 * strides[0]];

			if (topology.hasDeadCells()) {
				for (i = 0; i < ni; ++i) {
					if (i % 2 == 0)
						cursor = 0;
					for (int j1 = 0; j1 < nj; ++j1)
						for (int i1 = 0; i1 < nk; ++i1)
							processCell(i, j1, i1);
				}
			} else {
				for (i = 0; i < ni; ++i) {
					if (i % 2 == 0)
						cursor = 0;
					for (int j1 = 0; j1 < nj; ++j1)
						for (int i1 = 0; i1 < nk; ++i1)
							addCell(i, j1, i1);
				}
			}
		} else {
			strides[0] = (-1);
			strides[1] = -ni * nk;
			strides[2] = (-ni);
			cellBuffers = new CellSlot[-2 * strides[1]];

			if (topology.hasDeadCells()) {
				for (i = 0; i < nj; ++i) {
					if (i % 2 == 0)
						cursor = 0;
					for (int j1 = 0; j1 < nk; ++j1)
						for (int i1 = 0; i1 < ni; ++i1)
							processCell(i1, i, j1);
				}
			} else {
				for (i = 0; i < nj; ++i) {
					if (i % 2 == 0)
						cursor = 0;
					for (int j1 = 0; j1 < nk; ++j1)
						for (int i1 = 0; i1 < ni; ++i1)
							addCell(i1, i, j1);
				}
			}
		}
		geometryBuilder.trim();
		// Node ids run from 0 to the reference count minus one.
		topologyBuilder.setEndNodeId((long) geometryBuilder.getCellRefCount() - 1);
		cellBuffers = null;
		currentCell = null;
		cellBuffer = null;
		neighborBuffer = null;
	}

	@Override
	public void rebuild() {
		topologyBuilder.reset();
		// Clears the cells and rereads the corner order from the geometry's current layout; build
		// has to run again to refill the mesh.
		storageOrder = getStorageOrder(geometry.getCellStorageLayout());
	}

	private static boolean samePoint(double[] coords1, byte index1, double[] coords2, byte index2) {
		return coords1[index1 * 3 + 0] == coords2[index2 * 3 + 0]
				&& coords1[index1 * 3 + 1] == coords2[index2 * 3 + 1] && coords1[index1 * 3 + 2] == coords2[index2 * 3 + 2];
	}

	// Reuses the node of the previous cell along the given dimension when the corner coincides.
	private boolean findNeighbor(int dim, byte corner, boolean stream) {
		// A negative offset wraps into the other half of the ring, where the previous slab lives.
		int i = cursor + strides[dim];
		if (i < 0) {
			i += cellBuffers.length;
		}
		neighborBuffer = cellBuffers[i];
		// While streaming over dead cells, an empty slot means the neighbour is dead, so no node
		// is shared.
		if (stream && neighborBuffer == null)
			return false;
		// FACE_NEIGHBORS gives the matching corner in the neighbour, or -1 when this corner is not
		// on the shared face; both corners are mapped through storageOrder before the coordinates
		// are compared exactly.
		if (HexFaceTables.FACE_NEIGHBORS[corner][dim] > -1 && IjkMeshBuilder.samePoint(cellBuffer.coords,
				storageOrder[corner], neighborBuffer.coords, storageOrder[HexFaceTables.FACE_NEIGHBORS[corner][dim]])) {
			currentCell.nodeIndices[corner] = topologyBuilder.getCell(neighborBuffer.cellId).nodeIndices[HexFaceTables.FACE_NEIGHBORS[corner][dim]];
			return true;
		}
		return false;
	}

	private void addCell(int i, int j, int k) {
		buildCell(i, j, k, false);
	}

	private void processCell(int i, int j, int k) {
		if (topology.isDead(i, j, k)) {
			// Blanking the slot makes later neighbours treat this cell as dead, and the null cell
			// keeps cell ids aligned with the grid walk.
			cellBuffers[cursor] = null;
			topologyBuilder.addCell(null);
			++cursor;
		} else
			buildCell(i, j, k, true);
	}

	private void loadCellCoords(int i, int j, int k) {
		cellBuffer = cellBuffers[cursor];
		if (cellBuffer == null)
			cellBuffer = cellBuffers[cursor] = new CellSlot();
		geometry.getCellCoords(i, j, k, cellBuffer.coords);
		// The id equals the index the cell receives when buildCell adds it, which findNeighbor
		// later uses to fetch its node indices.
		cellBuffer.cellId = topologyBuilder.getNumCells();
	}

	private void buildCell(int i, int j, int k, boolean stream) {
		loadCellCoords(i, j, k);
		currentCell = new HexFaceTables();
		for (byte corner = 0; corner < 8; corner++) {
			// Short-circuiting tries I, then J, then K, and a border index skips that direction; a
			// new node reference is added only when no neighbour matches.
			if ((i == 0 || !findNeighbor(0, corner, stream)) && (j == 0 || !findNeighbor(1, corner, stream))
					&& (k == 0 || !findNeighbor(2, corner, stream))) {
				currentCell.nodeIndices[corner] = geometryBuilder.addCellRef(i, j, k, storageOrder[corner]);
			}
		}
		topologyBuilder.addCell(currentCell);
		++cursor;
	}

	/**
	 * Entry n is the position of logical corner n in the array that getCellCoords fills for this
	 * layout; an unlisted layout yields null.
	 */
	private static byte[] getStorageOrder(CellStorageLayout layout) {
		byte[] loadOrder;
		switch (layout) {
		case I_MIN_FIRST:
			loadOrder = new byte[] { 0, 4, 5, 1, 3, 7, 6, 2 };
			break;
		case I_MAX_FIRST:
			loadOrder = new byte[] { 4, 0, 1, 5, 7, 3, 2, 6 };
			break;
		case J_MIN_FIRST:
			loadOrder = new byte[] { 0, 3, 7, 4, 1, 2, 6, 5 };
			break;
		case J_MAX_FIRST:
			loadOrder = new byte[] { 4, 7, 3, 0, 5, 6, 2, 1 };
			break;
		case K_MIN_FIRST:
			loadOrder = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7 };
			break;
		case K_MAX_FIRST:
			loadOrder = new byte[] { 4, 5, 6, 7, 0, 1, 2, 3 };
			break;
		default:
			loadOrder = null;
			break;
		}
		return loadOrder;
	}

	@Override
	public ExplicitVolumeTopology getTopology() {
		return topologyBuilder;
	}

	@Override
	public HexNodeCoords getGeometry() {
		return geometryBuilder;
	}

	public IjkMeshBuilder(
			MiVolumeMeshVertexHexahedronIjk<MiTopologyIjk, MiGeometryHexahedronIjk> ijkMesh) {
		super();
		this.topology = ijkMesh.getTopology();
		this.geometry = ijkMesh.getGeometry();

		topologyBuilder = new ExplicitVolumeTopology(topology);
		geometryBuilder = new HexNodeCoords(geometry);
		cellBuffers = null;
		cursor = -1;
		strides = new int[3];
		storageOrder = IjkMeshBuilder.getStorageOrder(geometry.getCellStorageLayout());
		currentCell = null;
		cellBuffer = null;
		neighborBuffer = null;
	}

}
