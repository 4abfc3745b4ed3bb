package unnamed;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.meshvizxlm.MxTimeStamp;

/**
 * Class representing a {@link TimedValue} computing the distance between an arbitrary point
 * and the line passing through a given origin point and having the given direction.
 */
public class LinePointDistance extends TimedValue {
	private SbVec3d origin = new SbVec3d(0.0, 0.0, 0.0);
	private SbVec3d direction;

	@Override
	public double compute(double x, double y, double z) {
		// get line direction
		double di = direction.getX();
		double dj = direction.getY();
		double dk = direction.getZ();
		// get line origin
		double x0 = origin.getX();
		double y0 = origin.getY();
		double z0 = origin.getZ();
		// compute vector from origin to given point
		double di0 = x - x0;
		double dj0 = y - y0;
		double dk0 = z - z0;
		// get scalar product of this vector with direction
		double dot = di0 * di + dj0 * dj + dk0 * dk;
		// compute distance between the point and the projection of that point to the line
		di0 -= dot * di;
		dj0 -= dot * dj;
		dk0 -= dot * dk;
		// return normal distance 
		return Math.sqrt(di0*di0 + dj0*dj0 + dk0*dk0);
	}
	
	public LinePointDistance() {
		this.direction = new SbVec3d(0.,0.,0.);
		this.value = 0.0;
	}
	
	/**
	 * 
	 * @param origin - line origin point coordinates
	 * @param direction - line direction, normalized when stored
	 * @param value - value stored with the line
	 */
	public void setLine(SbVec3d origin, SbVec3d direction, double value) {
		if (origin != null && direction != null) {
			// compute cross product of new and current direction and its squared magnitude
			double cross_x = direction.array[1]*this.direction.array[2] - direction.array[2]*this.direction.array[1]; 
			double cross_y = direction.array[2]*this.direction.array[0] - direction.array[0]*this.direction.array[2];
			double cross_z = direction.array[0]*this.direction.array[1] - direction.array[1]*this.direction.array[0];
			double cross_g = cross_x * cross_x + cross_y * cross_y + cross_z * cross_z;
			// if new origin or new direction is detected, update current state 
			if (!origin.equals(this.origin, 1.e-6) || cross_g > 1.e-6 || this.direction.length() == 0) {
				this.origin = new SbVec3d(origin);
				this.direction = new SbVec3d(direction);
				this.direction.normalize();
				// update time stamp
				timeStamp = MxTimeStamp.getTimeStamp();
			}
			this.value = value;
		}
	}

}
