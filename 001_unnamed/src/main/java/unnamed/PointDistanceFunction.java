/*
 * Time-stamped function that returns the Euclidean distance from (x, y, z) to a stored origin. For
 * example, origin (0,0,0) and point (3,4,0) give 5. The scale is kept in the inherited value
 * field.
 */
package unnamed;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.meshvizxlm.MxTimeStamp;

public class PointDistanceFunction extends TimedValue {

    public PointDistanceFunction() {
    
        this.origin = new SbVec3d(0,0,0);
        this.value = 0;
    }
    
    public PointDistanceFunction(SbVec3d pt, double scale) {
        
        this.origin = new SbVec3d(pt);
        this.value = scale;
    }
    
    public void setOriginAndScale(SbVec3d o, double s) {
        
        // A null origin leaves both the origin and the scale unchanged.
        if (o == null)
            return;
        
        // Only an origin that differs beyond the 1e-06 tolerance takes a new time stamp. The scale
        // is stored either way without a new stamp.
        if (!origin.equals( o, 1e-06 )) {
        
            origin = new SbVec3d(o);
            timeStamp = MxTimeStamp.getTimeStamp();
        }
        
        value = s;
    }
    
    @Override
    public double compute(double x, double y, double z) {
    
        double dx = x - origin.getX();
        double dy = y - origin.getY();
        double dz = z - origin.getZ();
        
        return Math.sqrt( dx*dx + dy*dy + dz*dz );
    }

    private SbVec3d  origin;
}
