/*
 * Line mesh whose nodes live in a coordinate-list geometry and whose cells are counted by a simple
 * topology, on top of inherited data sets; clear empties all three, and toString prints the cell
 * count, one line per node with its index and three formatted coordinates, then the inherited
 * data-set text.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.cell.MxPolyhedronCellExtract;
import com.calnedor.meshvizxlm.internal.StringUtils;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

public class CurvilinearLineMesh extends MeshDataSets<MeXGeometryI> implements MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI> {

  @Override
  public MeXGeometryI getGeometry() {
    return geometry;
  }

  @Override
  public MeXTopologyI getTopology() {
    return topology;
  }

  public long getNodeCount() {
    // Nodes are the geometry's coordinates, so this counts them without consulting the topology.
    return geometry.getSize();
  }

  @Override
  public void clear() {
    super.clear();
    geometry.clear();
    topology.reset();
  }

  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer();

    long nCells = getTopology().getNumCells();

    // Separator texts come from helper calls and sit between the count and between each
    // coordinate.
    buffer.append( RunningStatistics.decode("")).append(nCells).append('\n');
    buffer.append( MxPolyhedronCellExtract.j( ""));
    long u_max = getGeometry().getSize();
    for( long u = 0; u<u_max; u+=1 ) {
      double [] coord = getGeometry().getCoord(u);
      buffer .append(u).append( RunningStatistics.decode(""))
        .append( StringUtils.format(coord[0])).append(  MxPolyhedronCellExtract.j("") )
        .append( StringUtils.format(coord[1])).append(  RunningStatistics.decode("") )
        .append( StringUtils.format(coord[2])).append( '\n');
    }
    buffer.append( super.toString() );
    return buffer.toString();
  }


  public SimpleTopology topology = new SimpleTopology();
  public CoordListGeometry geometry = new CoordListGeometry();

}
