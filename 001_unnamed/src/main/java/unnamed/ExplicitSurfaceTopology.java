package unnamed;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.ArrayList;

/**
 * <p>
 * {@link ExplicitSurfaceTopology} describes surface topology in an explicit format as a
 * list of cells, each a {@link FacetCell} holding its node indices and the id of its
 * input cell.
 * </p>
 *
 */
public class ExplicitSurfaceTopology extends SurfaceTopology<MeXSurfaceCell> implements MeXSurfaceTopologyExplicitI<MeXSurfaceCell> {

   private long timeStamp;

   private ArrayList<FacetCell> cells = new ArrayList<FacetCell>();

   private int beginNodeId;

   private int endNodeId;

   @Override
   public boolean hasInputCellMapping() {
      return true;
   }

   /**
    * trim cell capacity to the size of the stored list of cells
    */
   public void compact() {
      cells.trimToSize();
   }

   public void addCell(long[] arg_nodeIndices, long arg_cellId) {
      cells.add(new FacetCell(arg_nodeIndices, arg_cellId));
   }

   @Override
   public long getNumCells() {
      return cells.size();
   }

   @Override
   public long getBeginNodeId() {
      return beginNodeId;
   }

   @Override
   public long getInputCellIdI(long index) {
      return cells.get((int) index).getCellId();
   }

   @Override
   public long getInputCellIdK(long index) {
      return -1;
   }

   public void setEndNodeId(int arg_endNodeId) {
      endNodeId = arg_endNodeId;
   }

   @Override
   public MeXSurfaceCell getCell(long arg_index) {
      return cells.get((int) arg_index);
   }

   @Override
   public long getTimeStamp() {
      return timeStamp;
   }

   @Override
   public long getInputCellIdJ(long index) {
      return -1;
   }

   @Override
   public long getEndNodeId() {
      return endNodeId;
   }

   /**
    * Constructor responsible for initializing member variables
    */
   public ExplicitSurfaceTopology() {
      timeStamp = MxTimeStamp.getTimeStamp();
      endNodeId = 0;
      beginNodeId = 0;
   }

   /**
    * clear cells, update timeStamp, endNodeId and beginNodeId to 0
    */
   public void clearCells() {
      cells.clear();
      timeStamp = MxTimeStamp.getTimeStamp();
      endNodeId = 0;
      beginNodeId = 0;
   }

   /**
    * Reserves room for the given number of cells and updates the time stamp.
    */
   public void reserveCapacity(int arg_maxEndCellId) {
      cells.ensureCapacity(arg_maxEndCellId);
      timeStamp = MxTimeStamp.getTimeStamp();
   }

}
