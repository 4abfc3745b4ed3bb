package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;

/**
 * <P>
 * {@link LinearVolumeTopology} exposes an IJK topology through linear cell indices.
 * </P>
 */
public class LinearVolumeTopology extends AbstractCellTopology<MiVolumeCell> implements BoundaryTopology, MiVolumeTopologyExplicitI<MiVolumeCell> {

   /**
    * Shared buffer that unflatten fills on every getCell(long) and isDead(long) call.
    */
   private int[] ijkBuffer;
   public IndexConverter indexer;
   private HexahedronGridAdapter delegate;

   @Override
   public int getNumCellsK() {
      return delegate.getNumCellsK();
   }

   @Override
   public MiVolumeCell getCellIjk(int i, int j, int k) {
      return delegate.getCellIjk(i, j, k);
   }

   @Override
   public long getTimeStamp() {
      return delegate.getTimeStamp();
   }

   @Override
   public MiVolumeCell getCell(long index) {
      indexer.unflatten(index, ijkBuffer);
      return delegate.getCellIjk(ijkBuffer[0], ijkBuffer[1], ijkBuffer[2]);
   }

   @Override
   public int getNumCellsJ() {
      return delegate.getNumCellsJ();
   }

   /**
    * Updates the index converter with the current I and J cell counts.
    */
   public void rebuild() {
      indexer.setDimensions(delegate.getNumCellsI(), delegate.getNumCellsJ());
   }

   @Override
   public boolean hasDeadCells() {
      return delegate.hasDeadCells();
   }

   public LinearVolumeTopology(MiHexahedronTopologyExplicitIjk arg_delegate) {
      super();
      delegate = new HexahedronGridAdapter(arg_delegate);
      indexer = new IndexConverter(arg_delegate.getNumCellsI(), arg_delegate.getNumCellsJ());
      ijkBuffer = new int[3];
   }

   @Override
   public int getNumCellsI() {
      return delegate.getNumCellsI();
   }

   @Override
   public boolean isDead(long index) {
      indexer.unflatten(index, ijkBuffer);
      return delegate.isDead(ijkBuffer[0], ijkBuffer[1], ijkBuffer[2]);
   }

   @Override
   public long getEndNodeId() {
      return delegate.getEndNodeId();
   }

   @Override
   public long getNumCells() {
      // Multiplies the converter's cellCount by the live K count, so the result depends on the
      // dimensions given at construction or at the last rebuild.
      return indexer.cellCount * delegate.getNumCellsK();
   }

   @Override
   public boolean isDead(int i, int j, int k) {
      return delegate.isDead(i, j, k);
   }

   @Override
   public long getBeginNodeId() {
      return delegate.getBeginNodeId();
   }

}
