/*
 * Adapts an IJK cell filter to the flat-index filter interface. Each flat index is unflattened
 * into i, j and k using the J and K sizes given to IndexConverter, and that triple is passed to
 * the wrapped filter. Time stamps come from the wrapped filter.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;

public class IjkCellFilter extends IndexConverter
                           implements MiCellFilterI
{

    public IjkCellFilter(MiCellFilterIjk filter, int jSize, int kSize) {
        super( jSize, kSize );
        this.filter = filter;
        ijk = new int[3];
    }

    @Override
    public long getTimeStamp() {
        return filter.getTimeStamp();
    }

    @Override
    public boolean acceptCell(long cellIndex) {
        
        unflatten( cellIndex, ijk );

        return filter.acceptCell( ijk[0], ijk[1], ijk[2] );
    }
    
    private MiCellFilterIjk filter;
    /**
     * The same scratch array is reused on every acceptCell call.
     */
    private int[] ijk;
}
