/*
 * View of a scalar set over a surface topology: per-cell values are read at index plus offset
 * within a cell range, per-node values straight through. Size comes from the range or cell count
 * for per-cell data and from the end node id for per-node data. Min and max are scanned lazily and
 * cached against the data set's time stamp.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.data.MeEmptyDataSetException;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;

/**
 *
 *  Simple view on a subset of values
 *
 * @param <Cell>
 */
public class SubsetScalarSet<Cell extends MiSurfaceCell> extends DataSetWrapper implements MeXScalardSetI{

  @Override
public double getStandardDeviation() throws MeEmptyDataSetException {
    throw new UnsupportedOperationException();
  }

  @Override
public double getMean() throws MeEmptyDataSetException {
    throw new UnsupportedOperationException();
  }

  @Override
public double getMin() throws MeEmptyDataSetException {
    updateRange();
    return min;
  }

  @Override
public double getMax() throws MeEmptyDataSetException {
    updateRange();
    return max;
  }

  @Override
public double get(long index_) {
    if (dataSet.getBinding() == DataBinding.PER_CELL) {
      // With range {10,25}, offset is 10, so get(0) reads source index 10 and size is 15.
      return source.get(index_ + offset);
    } else {
      return source.get(index_);
    }
  }

  /**
   *
   * @param s_ source scalar set
   * @param optional_range_ [start,end]
   */
  public void bind(MiScalardSetI s_, long[] optional_range_) {
    setDataSet( s_ );
    source = s_;
    // -1 forces updateRange to rescan after rebinding.
    timeStamp = -1;
    long r1,size_;
    if( optional_range_ == null ){
      r1    = 0;
      // Without a range, the whole cell count is used, starting at 0.
      size_ = topology.getNumCells();
    }else {
      r1 = optional_range_[0];
      size_ = optional_range_[1] - optional_range_[0];
    }

    offset = r1;
    if( dataSet.getBinding() == DataBinding.PER_CELL) {
      size = size_;
    }else {
      // Per-node data takes no size from the range but still stores the offset, which get doesn't
      // add for this binding.
      size = topology.getEndNodeId();
    }
  }

  private void updateRange() {
    if( timeStamp != dataSet.getTimeStamp() ) {
      min = Double.POSITIVE_INFINITY;
      max = Double.NEGATIVE_INFINITY;
      // With size 0 the loop is skipped, so getMin returns positive and getMax negative infinity.
      for( int i_=0; i_<size; i_++ ) {
        double value = get(i_);
        if( min > value ) min = value;
        if( max < value ) max = value;
      }
      timeStamp = dataSet.getTimeStamp();
    }
  }

  public SubsetScalarSet(
    MiScalardSetI source_,
    MiSurfaceTopologyExplicitI<Cell> mesh_
  ) {
    super(source_);
    source = source_;
    topology = mesh_;
    timeStamp = -1;
    min= Double.POSITIVE_INFINITY;
    max = Double.NEGATIVE_INFINITY;
    offset = 0;
    if( source_ == null ) {
      size = 0;
    }else {
      if( source_.getBinding() == DataBinding.PER_CELL ) {
        size = mesh_.getNumCells();
      }else {
        size = mesh_.getEndNodeId();
      }
    }
  }


  private MiSurfaceTopologyExplicitI<Cell> topology;
  private MiScalardSetI source;
  private long offset;
  private double min, max;
  private long timeStamp ;
}
