/*
 * Decides whether an extraction must be redone. The inherited check covers topology, geometry and
 * cell filter, and this class adds a data set stamp and a manual dirty flag. The object starts
 * dirty, so the first needsUpdate call returns true until update runs.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometry;
import com.calnedor.meshvizxlm.mesh.topology.MiTopology;

public class ExtractionState extends TimeStampCache
{
	private boolean dirty;
	public ExtractionState()
	{
		super();
		dirty = true;
	}
	
	public void markDirty()
	{
		dirty = true;
	}
	
	public boolean needsUpdate(MiTopology t, MiGeometry g, MiDataSet d, MiCellFilter c)
	{
		return isChanged(t, g, c) || dirty || (timeStamp != d.getTimeStamp());
	}
	
	public void update(MiTopology t, MiGeometry g, MiDataSet d, MiCellFilter c)
	{
		update(t, g, c);
		timeStamp = d.getTimeStamp();
		dirty = false;
	}
	
	private long timeStamp = -1;
}
