package unnamed;

import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometry;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryIjk;

public class IjkGeometryWrapper extends GeometryWrapper implements MiGeometryIjk {

  public IjkGeometryWrapper(MiGeometry source_, int iSize_, int jSize_, int kSize_) {
    super( source_ );
    indexer = new IndexConverter(iSize_, jSize_, false );
    delegate = null;
    scratchIndices = new int[3];
  }

  public IjkGeometryWrapper(MiGeometryIjk source_, int iSize_, int jSize_, int kSize_) {
    super( source_ );
    indexer = new IndexConverter(iSize_, jSize_, false );
    delegate = source_;
    scratchIndices = new int[3];
  }


  public void markCell( int i, int j, int k ) {
    // Resizes the converter to the cell's indices plus one, e.g. cell (4,2,k) gives 5 by 3, which
    // changes how later flat indices split.
    indexer.setDimensions( i + 1, j + 1 );
  }
  @Override
  public StorageLayoutIJK getStorageLayout() {
    return delegate.getStorageLayout();
  }

  @Override
  public double[] getCoord(int i, int j, int k) {
    return delegate.getCoord(i, j, k);
  }

  private IndexConverter indexer;
  private MiGeometryIjk delegate;

  @Override
  public double[] getCoord(long value_) {
    // Shared buffer, overwritten on every call.
    indexer.unflatten(value_, scratchIndices);
    return delegate.getCoord( scratchIndices[0], scratchIndices[1], scratchIndices[2] );
  }

  private int[] scratchIndices ;
}
