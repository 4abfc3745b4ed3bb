/*
 * Abstract explicit surface topology whose toString puts a decoded header line before the base
 * topology's text.
 */
package unnamed;

import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

public abstract class SurfaceTopologyBase<Cell extends MeXSurfaceCell> extends ExplicitTopology<Cell>
        implements MeXSurfaceTopologyExplicitI<Cell> {

    public SurfaceTopologyBase() {
    }

    public SurfaceTopologyBase(SurfaceTopologyBase<Cell> other) {
        // Passes other to the base class constructor and adds nothing here.
        super(other);
    }

    @Override
    public String toString(){
        StringBuffer output = new StringBuffer();
        output.append(LongPair.decode(""));
        output.append('\n');
        output.append(super.toString());
        return output.toString();
    }
}
