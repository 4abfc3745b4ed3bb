/*
 * Exposes an IJ string set as a flat one: get splits each flat index, via the base class's
 * remainder and divide, into i and j.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiStringSetI;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetIj;

public class StringSetWindow extends SizedDataSet implements MiStringSetI {

    private MiStringSetIj source;

    @Override
    public String get(long arrayIndex) {
        return source.get(remainder(arrayIndex), divide(arrayIndex));
    }

    public StringSetWindow(MiStringSetIj source, long minId, long maxId) {
        super(source, minId, maxId);
        this.source = source;
    }
}
