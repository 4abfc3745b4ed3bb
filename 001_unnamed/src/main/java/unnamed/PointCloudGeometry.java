/*
 * Holds extracted geometry as a growable list of xyz points and computes its axis-aligned bounding
 * box lazily, on the first getMin or getMax. The box stays cached until markModified or
 * clearPoints clears the flag and renews the time stamp. Code that edits the public points list
 * directly must call markModified itself, or the bounds returned will be stale.
 */
package unnamed;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometry;

import java.util.ArrayList;
import java.util.Arrays;

public class PointCloudGeometry implements MeXGeometry {

   public ArrayList<double[]> points = new ArrayList<double[]>();
   private long timeStamp;
   public boolean boundsValid;
   public double[] min = new double[3];
   public double[] max = new double[3];
   @Override
   public long getTimeStamp() {
      return timeStamp;
   }

   public void clearPoints() {
      points.clear();
      markModified();
   }
   
   public PointCloudGeometry() {
      boundsValid = false;
      timeStamp = MxTimeStamp.getTimeStamp();
   }

   public void markModified() {
      timeStamp = MxTimeStamp.getTimeStamp();
      boundsValid=false;
   }
   
   public void computeBounds() {
      if ( boundsValid ){
       return;
      }
      int npoints = points.size();
      // With no points, min stays at positive infinity and max at negative infinity.
      Arrays.fill(min, Double.POSITIVE_INFINITY);
      Arrays.fill(max, Double.NEGATIVE_INFINITY);
      for(int f=0;f<npoints;f++) {
         double p[] = points.get(f);
         if ( p[0] < min[0] ) {
            min[0] = p[0];
         }
         if ( p[1] < min[1] ) {
            min[1] = p[1];
         }
         if ( p[2] < min[2] ) {
            min[2] = p[2];
         }
         if ( p[0] > max[0] ) {
            max[0] = p[0];
         }
         if ( p[1] > max[1] ) {
            max[1] = p[1];
         }
         if ( p[2] > max[2] ) {
            max[2] = p[2];
         }
      }
      // Set only after a full pass, so later calls return the cached box until markModified runs.
      boundsValid = true;
   }

   /**
    * Only trims spare list capacity; points and bounds are unchanged.
    */
   public void compact() {
      points.trimToSize();
   }
   
   @Override
   public double[] getMin() {
      computeBounds();
      return min;
   }

   @Override
   public double[] getMax() {
      computeBounds();
      return max;
   }

}
