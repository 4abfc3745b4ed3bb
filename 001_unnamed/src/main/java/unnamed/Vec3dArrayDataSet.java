/*
 * Reads 3-component vectors from a wrapped IJK vector data set; sampleValue simply returns getVec3
 * for the same indices.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;

public class Vec3dArrayDataSet extends AbstractIjkDataSet<double[], MiVec3dSetIjk> {
   public double[] getVec3(int i, int j, int k) {
      return dataSet.get(i, j, k);
   }

   @Override
   public double[] sampleValue(int i, int j, int k) {
      return getVec3(i, j, k);
   }

   public Vec3dArrayDataSet(MiVec3dSetIjk dataSet) {
      this.dataSet = dataSet;
      this.buffer = new Vector3d(0, 0, 0);
   }
}
