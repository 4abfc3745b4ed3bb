package unnamed;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;
import com.calnedor.meshvizxlm.meshextracted.data.MeEmptyDataSetException;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;

public class CellRangeScalarSet extends DataSetWrapper implements MeXScalardSetI {
    private double min;
    private double max;
    private MiScalardSetIj source;
    private MiTopologyIj topology;
    private long lastTimeStamp;
    private long offsetI;
    private long offsetJ;
    private long cellCountI;
    private ScalarSubset cache;

    @Override
    public double getMean() throws MeEmptyDataSetException {
        throw new UnsupportedOperationException();
    }

    @Override
    public double get(long index) {
        if (this.size != this.cache.getSize()) {
            long localI;
            long localJ;
            if (this.dataSet.getBinding() == DataBinding.PER_CELL) {
                // Example: cellCountI 4 and index 9 give localI 1 and localJ 2, read at (1 +
                // offsetI, 2 + offsetJ).
                localI = index % this.cellCountI;
                localJ = index / this.cellCountI;
                return this.source.get(localI + this.offsetI, localJ + this.offsetJ);
            } else {
                // Non per-cell bindings have one more value than cells along I, so a row is
                // cellCountI + 1 wide.
                localI = index % (this.cellCountI + 1L);
                localJ = index / (this.cellCountI + 1L);
                return this.source.get(localI + this.offsetI, localJ + this.offsetJ);
            }
        } else {
            return this.cache.get(index);
        }
    }

    /**
     * cellBounds, when given, is read as {iStart, iEnd, jStart, jEnd}, and the cell count along an
     * axis is end minus start.
     */
    public void setSource(MiScalardSetIj source, long[] cellBounds) {
        this.source = source;
        // This must come before the binding test below, because setDataSet makes the new cache the
        // set whose binding is read.
        this.cache = new ScalarSubset(source, this.topology.getNumCellsI(), this.topology.getNumCellsJ());
        this.setDataSet(this.cache);
        long offsetI;
        long offsetJ;
        long size;
        long cellCountI;
        if (cellBounds == null) {
            offsetI = 0L;
            offsetJ = 0L;
            size = this.cache.getSize();
            cellCountI = this.topology.getNumCellsI();
        } else {
            offsetI = cellBounds[0];
            offsetJ = cellBounds[2];
            cellCountI = cellBounds[1] - cellBounds[0];
            if (this.dataSet.getBinding() == DataBinding.PER_CELL) {
                // Example: bounds {2, 5, 1, 3} give cellCountI 3 and size 3 * 2 = 6 per cell, or 4
                // * 3 = 12 for the other binding.
                size = cellCountI * (cellBounds[3] - cellBounds[2]);
            } else {
                size = (cellCountI + 1L) * (cellBounds[3] - cellBounds[2] + 1L);
            }
        }

        this.offsetI = offsetI;
        this.offsetJ = offsetJ;
        this.cellCountI = cellCountI;
        this.size = size;
    }

    public CellRangeScalarSet(MiScalardSetIj source, MiTopologyIj topology) {
        super(null);
        this.source = source;
        // A null source leaves the cache and dataSet null and the size 0 until setSource supplies
        // them.
        if (source == null) {
            this.cache = null;
            this.size = 0L;
        } else {
            this.cache = new ScalarSubset(source, topology.getNumCellsI(), topology.getNumCellsJ());
            this.size = this.cache.getSize();
        }

        this.dataSet = this.cache;
        this.topology = topology;
        // -1 makes the first getMin or getMax call run the scan.
        this.lastTimeStamp = -1L;
        this.min = Double.POSITIVE_INFINITY;
        this.max = Double.NEGATIVE_INFINITY;
        this.offsetI = 0L;
        this.offsetJ = 0L;
        this.cellCountI = topology.getNumCellsI();
    }

    private void updateMinMax() {
        if (this.lastTimeStamp != this.dataSet.getTimeStamp()) {
            this.min = Double.POSITIVE_INFINITY;
            this.max = Double.NEGATIVE_INFINITY;

            // Goes through get so the range mapping applies; with size 0, min stays +infinity and
            // max stays -infinity.
            for(int i = 0; i < this.size; ++i) {
                double value = this.get((long)i);
                if (this.min > value) {
                    this.min = value;
                }

                if (this.max < value) {
                    this.max = value;
                }
            }

            // Saved only after a full scan, so later calls under the same timestamp reuse min and
            // max.
            this.lastTimeStamp = this.dataSet.getTimeStamp();
        }

    }

    @Override
    public double getMin() throws MeEmptyDataSetException {
        this.updateMinMax();
        return this.min;
    }

    @Override
    public double getStandardDeviation() throws MeEmptyDataSetException {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getMax() throws MeEmptyDataSetException {
        this.updateMinMax();
        return this.max;
    }
}
