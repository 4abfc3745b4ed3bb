/*
 * Supplies scalar values at the nodes of one hexahedron cell: buildValues evaluates the function
 * at every node coordinate into a data set, and setValues looks up the cell's node indices through
 * the topology and copies the matching values. buildValues must run before setValues, and
 * releaseValues drops the stored values.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;

public class HexahedronNodeData implements CellValueSource {
  public HexahedronNodeData(
    MiGeometryI geom_,
    MiHexahedronTopologyExplicitIjk topo_,
    TimedValue function_) {
    geometry     = geom_;
    topology      = topo_;
    sliceFunction   = function_;
    cellNodes = null;
    values = null;
  }

  @Override
  public void setValues(int [] cellIjk_, double[] values_) {
    // The previous node array is passed back in for reuse and the returned one is kept.
    cellNodes = topology.getCellNodeIndices( cellIjk_[0], cellIjk_[1], cellIjk_[2], cellNodes );
    for( int i=0; i<values_.length;i++ ) {
      values_[i] = values.get( cellNodes[i] );
    }
  }

  @Override
  public MiDataSet getDataSet() {
    return null;
  }

  public void buildValues() {
    values = new ScalarDataSet3();
    long size_ = topology.getEndNodeId();
    values.setSize( size_ );
    for(long i=0; i<size_; i++ ) {
      double [] coord = geometry.getCoord(i);
      values.setPrimitive( i, sliceFunction.compute( coord[0], coord[1], coord[2] ) );
    }
  }

  public void releaseValues() { values = null; }

  private MiGeometryI geometry;
  private MiHexahedronTopologyExplicitIjk topology;

  private ScalarDataSet3 values ; //scalar field
  private TimedValue sliceFunction;
  private long[] cellNodes;
}
