/*
 * Surface cell that can also report a node id through getNodeId.
 */
package unnamed;

import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;

public interface IdentifiedSurfaceCell extends MeXSurfaceCell {
    long getNodeId();
}
