/*
 * Records a cell filter's state through the inherited tracker, together with the stamp of a
 * TimedValue. isStale stays true until refreshStamp stores that value's current stamp, unless the
 * tracker's stamp happens to be -1.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometry;
import com.calnedor.meshvizxlm.mesh.topology.MiTopology;

public class StampedCellFilter2 extends MeshStateTracker
{
	private long stamp = -1;
	
	public boolean isStale(TimedValue tracker)
	{
		return stamp != tracker.getTimeStamp();
	}
	
	public void refreshStamp(TimedValue tracker, MiCellFilter filter)
	{
		saveState(filter);
		this.stamp = tracker.getTimeStamp();
	}
	
	public StampedCellFilter2(MiTopology topology, MiGeometry geometry)
	{
		super(topology, geometry);
	}
}
