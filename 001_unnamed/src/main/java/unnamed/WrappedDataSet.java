/*
 * Presents an IJK data set as a plain MiDataSet, passing name, timestamp and binding through to
 * the wrapped set. It also works out a start offset into flattened data from the time step, using
 * the cellCount from its IndexConverter base.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetIjk;

public class WrappedDataSet extends IndexConverter implements MiDataSet {
   @Override
   public String getName() {
      return dataSet.getName();
   }

   @Override
   public long getTimeStamp() {
      return dataSet.getTimeStamp();
   }

   public WrappedDataSet(MiDataSetIjk dataSet, int dataWidth,
                         int dataCount, int timeStep) {
      super(dataWidth, dataCount, dataSet.getBinding() == DataBinding.PER_CELL);
      this.dataSet = dataSet;
      if (this.dataSet.getBinding() == DataBinding.PER_CELL) {
         // Per-cell data skips timeStep blocks, while other bindings skip one extra block; with
         // cellCount 100 and timeStep 2 the offset is 200 per-cell, otherwise 300.
         dataOffset = this.cellCount * timeStep;
      } else {
         dataOffset = this.cellCount * (timeStep + 1);
      }
      coords = new int[3];
   }

   public long getDataOffset() {
      return dataOffset;
   }

   private long dataOffset;
   /**
    * All name, timestamp and binding queries read this set, so changing it changes what this
    * wrapper reports.
    */
   public MiDataSetIjk dataSet;

   public int[] coords;

   @Override
   public DataBinding getBinding() {
      return dataSet.getBinding();
   }
}
