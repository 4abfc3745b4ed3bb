/*
 * Keeps one cell tracker per mesh in a WeakCache keyed by the mesh. Each createCachedTopology
 * overload wraps the mesh. When no tracker is found yet, it builds one suited to the mesh type and
 * stores it: a StampedCellFilter from the topology, or a HexGeometryCellSet from geometry and
 * topology. fillCells asks that tracker to sweep either a box range or all cells, holding the
 * tracker's lock so two users of the same tracker do not sweep at once.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

public class TopologyCacheFactory extends WeakCache
{
	public static <Topology extends MiHexahedronTopologyExplicitIjk, Geometry extends MiGeometryI> TopologyCacheFactory createCachedTopology(
			MiVolumeMeshHexahedronIjk<Topology, Geometry> mesh){
		

		TopologyCacheFactory retval = new TopologyCacheFactory(mesh);
		// A null target means no tracker is known for this mesh, so one is built and put under the
		// mesh for later lookups.
		if (retval.target == null)
		{

			retval.target = new StampedCellFilter(mesh.getTopology());
			put(mesh, retval.target);

		}

		return retval;
	}
	
	public static <Topology extends MiTopologyIjk, Geometry extends MiGeometryHexahedronIjk> TopologyCacheFactory createCachedTopology(
			MiVolumeMeshVertexHexahedronIjk<Topology, Geometry> mesh){
		

		TopologyCacheFactory retval = new TopologyCacheFactory(mesh);
		if (retval.target == null)
		{

			retval.target = new HexGeometryCellSet(mesh.getGeometry(), mesh.getTopology());
			put(mesh, retval.target);

		}

		return retval;
	}

	public TopologyCacheFactory(MiMesh mesh)
	{
		super(mesh);
	}

	public AbstractDeadCellTracker purgeStale()
	{

		// Only returns the cached target cast to AbstractDeadCellTracker; the cast throws if the
		// target has another type.
		return ((AbstractDeadCellTracker) this.target);
	}

	public void fillCells(CellFrontierWalker bbox, long totalCells,
			FloodFillState waivedCells)
	{
		AbstractDeadCellTracker tracker = (AbstractDeadCellTracker) this.target;

		double maximum = 1.0;

		synchronized (tracker)
		{
			// A complete tracker is left alone.
			if (!tracker.isComplete())
			{

				// Without waivedCells, maximum stays 1.0, so only box size and progress decide.
				if (waivedCells != null)
					maximum = waivedCells.getFilledFraction();
				
				//Sweep only the box range when it is small; otherwise sweep everything
				
				if(bbox.volume() < totalCells * 0.3 || maximum < 0.3 || tracker.getProgress() > 0.2)
				{
					// With 1000 cells, a 200-cell box is swept as a range. A 500-cell box with
					// filled fraction 0.5 and progress 0.1 triggers sweepAll.
					int[] start = bbox.getLower();
					int[] end = bbox.getUpper();

					tracker.sweepRange(start, end, waivedCells);
				}else{
					tracker.sweepAll();
				}
			}
		}
	}

}
