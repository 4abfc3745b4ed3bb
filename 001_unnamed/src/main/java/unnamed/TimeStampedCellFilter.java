/*
 * Limits an IJK cell filter to the cells inside a CellFrontierWalker range. Its timestamp changes
 * when stamp is called or when the wrapped filter's stamp changes.
 */
package unnamed;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;

public class TimeStampedCellFilter implements MiCellFilterIjk
{
    public TimeStampedCellFilter(MiCellFilterIjk filter, CellFrontierWalker range) {
        this.filter = filter;
        this.range = range;
        this.timeStamp = MxTimeStamp.getTimeStamp();
    }
    
    /**
     * Call this when the range is changed so that the timestamp
     * will change.
     */
    public void stamp() {
        this.timeStamp = MxTimeStamp.getTimeStamp();
    }
    
    @Override
    public long getTimeStamp()
    {
        // The result is the sum of both stamps, e.g. 5 and 7 give 12, so a change in either part
        // changes the result.
        return (filter == null) ? timeStamp : filter.getTimeStamp() + timeStamp;
    }

    @Override
    public boolean acceptCell(int i, int j, int k)
    {
        // The range is checked first, so the wrapped filter is asked only about cells in range; a
        // null filter accepts every cell in range.
        if (!range.contains(i, j, k)) {
            return false;
        } else if (filter != null && !filter.acceptCell(i, j, k)) {
            return false;
        }
        return true;
    }

    private long timeStamp;
    private MiCellFilterIjk filter;
    private CellFrontierWalker range;    

}
