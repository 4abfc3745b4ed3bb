/*
 * Builds a surface mesh from hexahedra copied out of a source mesh, six quad faces and eight own
 * points per cell, plus the source node id of each point for per-node data. initTopology sizes
 * arrays up front for addCellCoordsArray or addCellCoords, while reserveTopology starts growable
 * lists for addCellCoordsList; finishTopology ends either path and hands the point count to the
 * topology. updateData then maps source data onto the built points or cells.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

import java.util.ArrayList;

public class HexMeshBuilder2 extends SurfaceMeshBase
{
    /**
     * Scratch buffer for eight interpolated corners of three doubles each, reused for every cell.
     */
    private final double[] cornerCoords;
    private long[] nodeIds;
    private ArrayList<Double> coordList;
    private ArrayList<Long> nodeIdList;
    /**
     * Points written so far in the current build; -1 marks that no build is in progress.
     */
    private int pointCount;
    
    public HexMeshBuilder2() {
        this.nodeIds = null;
        this.coordList = null;
        this.nodeIdList = null;
        this.cornerCoords = new double[24];
        this.pointCount = -1;
    }
    
    public void addCellCoordsList(final HexCell hexCell, final MiGeometryI sourceGeometry, final double factor) {
        final long cellId = hexCell.getIndex();
        // Face corner indices are local 0 to 7 and are shifted by pointCount, so the second cell's
        // faces refer to points 8 to 15.
        for (short face = 0; face < 6; ++face) {
            final short[] faceIndices = hexCell.getFaceIndices(face);
            this.topology.addCell(cellId, faceIndices[0] + this.pointCount, faceIndices[1] + this.pointCount, faceIndices[2] + this.pointCount, faceIndices[3] + this.pointCount);
        }
        hexCell.interpolate(sourceGeometry, factor, this.cornerCoords);
        for (int i = 0; i < 8; ++i) {
            final int base = i * 3;
            this.coordList.add(this.cornerCoords[base]);
            this.coordList.add(this.cornerCoords[base + 1]);
            this.coordList.add(this.cornerCoords[base + 2]);
            this.nodeIdList.add(hexCell.getNode(i));
        }
        // Advance past the eight points just appended so the next cell's faces start after them.
        this.pointCount += 8;
    }
    
    @Override
    public void clear() {
        super.clear();
        this.nodeIds = null;
        this.coordList = null;
        this.nodeIdList = null;
        this.pointCount = -1;
    }
    
    public void addCellCoordsArray(final HexCell hexCell, final MiGeometryI sourceGeometry, final double factor) {
        final long cellId = hexCell.getIndex();
        for (short face = 0; face < 6; ++face) {
            final short[] faceIndices = hexCell.getFaceIndices(face);
            this.topology.setCell(cellId, faceIndices[0] + this.pointCount, faceIndices[1] + this.pointCount, faceIndices[2] + this.pointCount, faceIndices[3] + this.pointCount);
        }
        hexCell.interpolate(sourceGeometry, factor, this.cornerCoords);
        for (int i = 0; i < 8; ++i) {
            final int base = i * 3;
            this.geometry.addCoord(this.cornerCoords[base], this.cornerCoords[base + 1], this.cornerCoords[base + 2]);
            // nodeIds was sized by initTopology to faceCount / 6 * 8, so adding more cells than
            // that throws ArrayIndexOutOfBoundsException.
            this.nodeIds[this.pointCount + i] = hexCell.getNode(i);
        }
        this.pointCount += 8;
    }
    
    @Override
    public <DataT, DataSet extends MiDataSetI> void updateData(final DelegatingDataSet<DataT, DataSet> delegatingDataSet, final DataWriter<DataT> dataWriter) {
        // Per-node data is looked up by each point's source node id; any other binding is treated
        // as per-cell and looked up through the input cell id of each built cell.
        if (delegatingDataSet.getBinding() == DataBinding.PER_NODE) {
            // With no node ids, as after clear, the writer is sized to zero and nothing is
            // written.
            final long numPoints = (this.nodeIds != null) ? this.nodeIds.length : 0L;
            dataWriter.setSize(numPoints);
            for (int i = 0; i < numPoints; ++i) {
                dataWriter.setValue(i, delegatingDataSet.getDataAt(this.nodeIds[i]));
            }
        }
        else {
            final long numCells = this.topology.getNumCells();
            dataWriter.setSize(numCells);
            for (long j = 0L; j < numCells; ++j) {
                dataWriter.setValue(j, delegatingDataSet.getDataAt(this.topology.getInputCellIdI(j)));
            }
        }
    }
    
    @Override
    public void initTopology(final int faceCount) {
        // Six faces and eight points per hexahedron: faceCount 12 gives 2 cells and 16 points, and
        // a count not divisible by 6 is rounded down.
        final int pointTotal = faceCount / 6 * 8;
        super.initTopology(faceCount);
        this.geometry.reserve(pointTotal);
        this.coordList = null;
        this.nodeIdList = null;
        this.nodeIds = new long[pointTotal];
        this.pointCount = 0;
    }
    
    public void addCellCoords(final HexCell hexCell, final int cellIndex, final MiGeometryI sourceGeometry, final double factor) {
        hexCell.interpolate(sourceGeometry, factor, this.cornerCoords);
        int i = 0;
        // Writes into preallocated slots, so cellIndex 3 fills points 24 to 31; topology, node ids
        // and pointCount are left untouched.
        int point = cellIndex * 8;
        while (i < 24) {
            this.geometry.setPoint(point, this.cornerCoords[i], this.cornerCoords[i + 1], this.cornerCoords[i + 2]);
            i += 3;
            ++point;
        }
    }
    
    @Override
    public void finishTopology() {
        // List mode: copy the collected node ids into the array that updateData and endBuild read.
        if (this.nodeIdList != null) {
            this.nodeIds = new long[this.nodeIdList.size()];
            for (int i = 0; i < this.nodeIds.length; ++i) {
                this.nodeIds[i] = this.nodeIdList.get(i);
            }
            this.nodeIdList = null;
        }
        if (this.coordList != null) {
            final int size = this.coordList.size();
            final int pointTotal = size / 3;
            // size / 3 is the point count, since each point was stored as three doubles.
            this.geometry.reserve(pointTotal);
            for (int j = 0; j < pointTotal; ++j) {
                final int base = j * 3;
                this.geometry.addCoord(this.coordList.get(base).doubleValue(), this.coordList.get(base + 1).doubleValue(), this.coordList.get(base + 2).doubleValue());
            }
            this.coordList = null;
        }
        // nodeIds is non-null only after initTopology or after the list copy above, so one of the
        // two start methods must have been called first.
        this.topology.endBuild((long)this.nodeIds.length);
        this.pointCount = -1;
    }
    
    @Override
    public void reserveTopology(final int faceCount) {
        super.reserveTopology(faceCount);
        final int pointTotal = faceCount / 6 * 8;
        this.coordList = new ArrayList<Double>(pointTotal * 3);
        this.nodeIdList = new ArrayList<Long>(pointTotal);
        this.pointCount = 0;
    }
}
