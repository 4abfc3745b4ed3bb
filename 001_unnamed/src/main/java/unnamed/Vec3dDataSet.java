/*
 * Stores 3-component vectors in the flat values array inherited from ScalarDataSet2, three
 * consecutive slots per entry, and reports min, max, mean and standard deviation per component
 * through PointStatistics. The min and max getters call ensurePrepared, and the mean and deviation
 * getters call computeOnce, before returning the arrays that prepare and compute fill.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.meshextracted.data.MeEmptyDataSetException;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;

public class Vec3dDataSet extends ScalarDataSet2<double[]> implements MeXVec3dSetI {

   private PointStatistics statistics = new PointStatistics();

   /**
    * Stores the vector at the given index in the flat xyz array.
    */
   public void setVector(long index, double x, double y, double z) {
      // Entry n occupies slots 3n to 3n+2; for example, index 4 writes slots 12, 13 and 14.
      int i = (int) index * 3;
      values[i + 0] = x;
      values[i + 1] = y;
      values[i + 2] = z;
   }

   @Override
   public double[] get(long index) {
      // Returns a new array on each call, so changing it does not alter the stored data.
      int i = (int) index * 3;
      return new double[] {values[i + 0],
            values[i + 1],
            values[i + 2]};
   }

   @Override
   public double[] getStandardDeviationVec() throws MeEmptyDataSetException {
      computeOnce();
      return standardDeviation;
   }

   @Override
   public void writeDescription(StringBuffer sb) {
      statistics.appendRange(sb, getMinVec(), getMaxVec());
   }

   @Override
   public double[] getMinVec() throws MeEmptyDataSetException {
      ensurePrepared();
      return minValue;
   }

   public Vec3dDataSet() {
   }

   @Override
   public void compute() {
      // Row 0 of the result holds the per-component means and row 1 the standard deviations.
      double[][] mv = statistics.computeStatistics(values);
      // The result arrays are allocated on the first run only and overwritten afterwards, so
      // arrays handed out earlier also see later results.
      if (meanValue == null) {
         meanValue = new double[3];
      }
      meanValue[0] = mv[0][0];
      meanValue[1] = mv[0][1];
      meanValue[2] = mv[0][2];
      if (standardDeviation == null) {
         standardDeviation = new double[3];
      }
      standardDeviation[0] = mv[1][0];
      standardDeviation[1] = mv[1][1];
      standardDeviation[2] = mv[1][2];
   }

   public Vec3dDataSet(String arg_fieldName, DataBinding arg_binding) {
      super(arg_fieldName, arg_binding);
   }

   @Override
   public void addScaled(long arg_nodeIndex, double[] arg_vec, double scale) {
      int i = (int) arg_nodeIndex * 3;
      values[i + 0] += arg_vec[0] * scale;
      values[i + 1] += arg_vec[1] * scale;
      values[i + 2] += arg_vec[2] * scale;
   }

   @Override
   public void setValue(long arg_index, double[] arg_value) {
      int i = (int) arg_index * 3;
      values[i + 0] = arg_value[0];
      values[i + 1] = arg_value[1];
      values[i + 2] = arg_value[2];
   }

   @Override
   public void prepare() {
      // Row 0 holds the per-component minimums and row 1 the maximums; as in compute, the arrays
      // are created once and then reused.
      double[][] mv = statistics.findExtremes(values);
      if (minValue == null) {
         minValue = new double[3];
      }
      minValue[0] = mv[0][0];
      minValue[1] = mv[0][1];
      minValue[2] = mv[0][2];
      if (maxValue == null) {
         maxValue = new double[3];
      }
      maxValue[0] = mv[1][0];
      maxValue[1] = mv[1][1];
      maxValue[2] = mv[1][2];
   }

   @Override
   public void appendBody(StringBuffer arg_sb) {
      statistics.appendPoints(arg_sb, values);
   }

   @Override
   public long getSize() {
      // The size is the number of vectors, a third of the slot count; a null array counts as
      // empty.
      return values == null ? 0 : values.length / 3;
   }

   @Override
   public void setSize(long arg_size) {
      // Converts a vector count to a slot count; for example, 10 vectors need 30 doubles.
      long len = arg_size * 3;
      resize(len);
   }

   @Override
   public double[] getMeanVec() throws MeEmptyDataSetException {
      computeOnce();
      return meanValue;
   }

   @Override
   public double[] getMaxVec() throws MeEmptyDataSetException {
      ensurePrepared();
      return maxValue;
   }
}
