/*
 * Abstract base for explicit line topologies over line cells. Its only behaviour is toString,
 * which writes a header line from RunningStatistics.decode, then a newline, then the superclass's
 * text.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiLineCell;
import com.calnedor.meshvizxlm.mesh.topology.MiLineTopologyExplicitI;

public abstract class AbstractLineTopology<Cell extends MiLineCell> extends AbstractCellTopology<Cell>
                                  implements MiLineTopologyExplicitI<Cell> {

    @Override
    public String toString() { 
        
        StringBuffer buffer = new StringBuffer();
        
        buffer.append( RunningStatistics.decode( "" ) );
        
        buffer.append('\n');
        buffer.append( super.toString() );
        
        return buffer.toString();
    }

}
