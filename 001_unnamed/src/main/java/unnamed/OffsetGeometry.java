/*
 * Shifts IJ lookups into a source geometry by a stored offset. The time stamp renews when
 * setOffset changes the offset or sees a new source stamp. Source changes go unnoticed until
 * setOffset is called again.
 */
package unnamed;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryIj;

public class OffsetGeometry implements MiGeometryIj {

	private MiGeometryIj source;
	private long offsetY;
	private long offsetX;
	private long timeStamp;
	private long sourceTimeStamp;
	
	@Override
	public double[] getCoord(long i, long j) {
		return source.getCoord(i + offsetX, j + offsetY);
	}

	@Override
	public long getTimeStamp() {
		return timeStamp;
	}
	
	public OffsetGeometry(MiGeometryIj source){
		this.source = source;
		offsetX = 0;
		offsetY = 0;
		timeStamp = MxTimeStamp.getTimeStamp();
		sourceTimeStamp = source.getTimeStamp();
	}

	public void setOffset(long[] offset){
		long newOffsX, newOffsY;
		if (offset == null){
			newOffsX = 0;
			newOffsY = 0;
		}else{
			newOffsX = offset[0];
			// The Y offset comes from element 2, so {3, 9, 5} makes getCoord(1, 1) read source (4,
			// 6).
			newOffsY = offset[2];
		}
		if ((offsetX != newOffsX) || (offsetY != newOffsY)){
			offsetX = newOffsX;
			offsetY = newOffsY;
			timeStamp = MxTimeStamp.getTimeStamp();
		}
		long sourceStamp = source.getTimeStamp();
		if (sourceTimeStamp != sourceStamp){
			sourceTimeStamp = sourceStamp;
			timeStamp = MxTimeStamp.getTimeStamp();
		}
	}
	
}
