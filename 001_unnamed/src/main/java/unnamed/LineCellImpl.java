/*
 * Two-node line cell over integer node indices, with an id that stays -1 until setId is called.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;

public class LineCellImpl extends AbstractCell implements MeXLineCell {
   /**
    * The constructor stores the caller's array itself, so later changes to that array show through
    * here.
    */
   private int[] nodeIndices;
   private long id;

   public long getId() {
      return id;
   }

   @Override
   public long getNodeIndex(int node) {
      return nodeIndices[node];
   }

   /**
    * Always throws; callers cannot get a length from this cell.
    */
   @Override
   public double getLength(MiGeometryI coords) {
      throw new UnsupportedOperationException();
   }

   @Override
   public int getNumNodes() {
      return 2;
   }

   @Override
   public String toString() {
      StringBuffer buf = new StringBuffer();
      buf.append(RunningStatistics.decode(""));
      // Separators and brackets come from RunningStatistics.decode; the last index gets the
      // closing text.
      for (int i = 0; i < nodeIndices.length; i++) {
         buf.append(nodeIndices[i]);
         if (i == nodeIndices.length - 1) buf.append(RunningStatistics.decode(""));
         else buf.append(RunningStatistics.decode(""));
      }
      return buf.toString();
   }

   public LineCellImpl(int[] nodeIndices) {
      this.nodeIndices = nodeIndices;
      id = -1;
   }

   public void setId(long id) {
      this.id = id;
   }
}
