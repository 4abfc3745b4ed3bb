/*
 * Abstract geometry adapter that holds a wrapped geometry and reports its time stamp as its own,
 * leaving the remaining interface methods to subclasses.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.geometry.MiGeometry;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

public abstract class GeometryWrapper implements MiGeometryI {

	private MiGeometry geometry;
	
	@Override
	public long getTimeStamp() {
		return geometry.getTimeStamp();
	}

	public GeometryWrapper(MiGeometry geometry) {
		super();
		this.geometry = geometry;
	}

}
