/*
 * A library volume cell that also maps a list of Boolean flags to an int.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;

import java.util.ArrayList;

public interface FlaggedVolumeCell extends MiVolumeCell {
	int countSetFlags(ArrayList<Boolean> flags);
}
