/*
 * Mutable 3D point with equality on exact coordinates and a lazily cached hash that set clears.
 */
package unnamed;

public class Point3d
{
    /**
     * 0 means not yet computed, so a hash that really is 0 is recomputed on each call.
     */
    private int hashCache;
    private double x;
    private double y;
    private double z;
    
    public void set(final double x, final double y, final double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.hashCache = 0;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        try {
            final Point3d point3d = (Point3d)o;
            // Coordinates are compared with ==, so 0.0 equals -0.0 and a NaN coordinate never
            // matches; an object of another class gives false through the caught
            // ClassCastException.
            return this.x == point3d.x && this.y == point3d.y && this.z == point3d.z;
        }
        catch (ClassCastException ex) {
            return false;
        }
    }
    
    @Override
    public int hashCode() {
        if (this.hashCache == 0) {
            long n = 7L;
            n = (31L * n + Double.doubleToLongBits(this.x));
            n = 31L * n + Double.doubleToLongBits(this.y);
            n = 31L * n + Double.doubleToLongBits(this.z);
            // Folds the 64-bit accumulator into 32 bits by XORing its high half into the low half.
            this.hashCache = (int)(n ^ n >> 32);
        }
        return this.hashCache;
    }
    
    public Point3d() {
        this.x = 0.0;
        this.y = 0.0;
        this.z = 0.0;
        this.hashCache = 0;
    }
    
    @Override
    public String toString() {
        return "(" + this.x + ", " + this.y + ", " + this.z + ")";
    }
    
    public double getX() {
        return this.x;
    }
    
    public double getZ() {
        return this.z;
    }
    
    public double getY() {
        return this.y;
    }
}
