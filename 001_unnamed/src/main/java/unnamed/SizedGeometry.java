/*
 * Wraps a geometry with a separately stored vertex count. Coordinates are read from the wrapped
 * geometry, while getSize returns whatever size was last set, which need not match the wrapped
 * geometry.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;

public class SizedGeometry extends GeometryWrapper2 implements MeXGeometryI {
	
	public MiGeometryI geometry;
	private long size;

	public SizedGeometry(MiGeometryI delegate, long size) {
		super(delegate);
		this.geometry = delegate;
		this.size = size;
	}
	
	public SizedGeometry(MeXGeometryI delegate, long size) {
		super(delegate);
		this.geometry = delegate;
		this.size = size;
	}

	public void setSize(long size) {
		this.size = size;
	}
	
	@Override
	public long getSize() {
		return size;
	}

	@Override
	public double[] getCoord(long vertexId) {
		return geometry.getCoord(vertexId);
	}
	
}
