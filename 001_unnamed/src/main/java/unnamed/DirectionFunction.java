/*
 * A scalar field equal to the dot product of a point with a direction: (0,0,1) at (2,3,5) gives 5.
 * The time stamp renews only on a direction change beyond 1e-6, never on a new planeDistance.
 */
package unnamed;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.meshvizxlm.MxTimeStamp;

public class DirectionFunction extends TimedValue {
	private SbVec3d direction;

	public DirectionFunction() {
		super();
		value = 0;
		direction = new SbVec3d(0,0,0);
	}

	public void setDirection(SbVec3d dir, double planeDistance) {
		if (dir != null && !direction.equals(dir, 1e-6)){
			this.direction = new SbVec3d(dir);
			timeStamp = MxTimeStamp.getTimeStamp();
		}
		this.value = planeDistance;
	}

	@Override
	public double compute(double x, double y, double z) {
		return direction.getX()*x + direction.getY()*y  + direction.getZ()*z;
	}

}
