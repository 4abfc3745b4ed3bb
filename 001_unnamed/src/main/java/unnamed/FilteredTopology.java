/*
 * Presents an i-j window of a base topology, with an optional cell filter, as its own
 * MiTopologyIj. Local indices are shifted by offsetI and offsetJ before the base or the filter is
 * asked. getNumCellsI and getNumCellsJ report the window size, not the base size. setSubRange
 * renews the time stamp whenever the window, the base stamp, the filter object or the filter stamp
 * differs from what was recorded, so consumers comparing stamps see the change.
 */
package unnamed;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;

public class FilteredTopology implements MiTopologyIj {

    private MiTopologyIj baseTopology;

    private long timeStamp;

    private long baseTimeStamp;

    private long filterTimeStamp;

    private MiCellFilterIj filter;

    private long offsetI;

    private long numCellsI;

    private long offsetJ;

    private long numCellsJ;

    @Override
    public boolean hasDeadCells() {
        // Any non-null filter makes this return true, even a filter that accepts every cell.
        return this.baseTopology.hasDeadCells() || this.filter != null;
    }

    @Override
    public long getNumCellsI() {
        return this.numCellsI;
    }

    /**
     * subRange is {startI, endI, startJ, endJ} with exclusive ends: {2,7,1,4} gives offset (2,1)
     * and a window of 5 by 3 cells. null selects the whole base. Neither the bounds nor their
     * order are checked.
     */
    public void setSubRange(MiCellFilterIj filter, long[] subRange) {
        long offI, offJ, numI, numJ;
        if (subRange == null) {
            offI = 0;
            offJ = 0;
            numI = this.baseTopology.getNumCellsI();
            numJ = this.baseTopology.getNumCellsJ();
        } else {
            offI = subRange[0];
            offJ = subRange[2];
            numI = subRange[1] - subRange[0];
            numJ = subRange[3] - subRange[2];
        }

        if (this.offsetI != offI || this.numCellsI != numI) {
            this.offsetI = offI;
            this.numCellsI = numI;
            this.timeStamp = MxTimeStamp.getTimeStamp();
        }

        if (this.offsetJ != offJ || this.numCellsJ != numJ) {
            this.offsetJ = offJ;
            this.numCellsJ = numJ;
            this.timeStamp = MxTimeStamp.getTimeStamp();
        }

        long baseStamp = this.baseTopology.getTimeStamp();
        if (this.baseTimeStamp != baseStamp) {
            this.baseTimeStamp = baseStamp;
            this.timeStamp = MxTimeStamp.getTimeStamp();
        }

        // The identity comparison has to come before the assignment below, or a swapped filter
        // would go unnoticed. Passing null when the filter is already null does not renew the
        // stamp.
        if (filter != this.filter) {
            this.timeStamp = MxTimeStamp.getTimeStamp();
        }

        this.filter = filter;
        // filterTimeStamp is -1 from the constructor, so the first non-null filter renews the
        // stamp unless its own stamp happens to be -1.
        if (this.filter != null) {
            long filterStamp = this.filter.getTimeStamp();
            if (this.filterTimeStamp != filterStamp) {
                this.filterTimeStamp = filterStamp;
                this.timeStamp = MxTimeStamp.getTimeStamp();
            }
        }
    }

    @Override
    public long getTimeStamp() {
        return this.timeStamp;
    }

    @Override
    public boolean isDead(long i, long j) {
        // The base is consulted only when it reports dead cells, and before the filter. Local
        // (0,0) maps to base (offsetI, offsetJ).
        if (this.baseTopology.hasDeadCells() && this.baseTopology.isDead(i + this.offsetI, j + this.offsetJ)) {
            return true;
        }
        if (this.filter != null && !this.filter.acceptCell(i + this.offsetI, j + this.offsetJ)) {
            return true;
        }
        return false;
    }

    /**
     * Starts as a full-size window with no filter. The stamp is fresh, so the first setSubRange
     * compares against the base's current stamp.
     */
    public FilteredTopology(MiTopologyIj baseTopology) {
        this.baseTopology = baseTopology;
        this.filter = null;
        this.offsetI = 0;
        this.offsetJ = 0;
        this.numCellsI = baseTopology.getNumCellsI();
        this.numCellsJ = baseTopology.getNumCellsJ();
        this.baseTimeStamp = baseTopology.getTimeStamp();
        this.filterTimeStamp = -1;
        this.timeStamp = MxTimeStamp.getTimeStamp();
    }

    @Override
    public long getNumCellsJ() {
        return this.numCellsJ;
    }
}
