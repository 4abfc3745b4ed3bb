package unnamed;

import com.calnedor.meshvizxlm.mesh.MiMeshIj;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;

import java.util.ArrayList;

/**
 * Extractor callback relay that manages a list of ranges of cells selected in i,j coordinates.
 * -1 selects the whole extent along that axis.
 * A range whose begin is past its end is saved as an empty range.
 */
public abstract class SubsetBuilder<InputTopology extends MiTopologyIj>
    extends ExtractorCallbackRelay {

  public SubsetBuilder(MiMeshIj<InputTopology> mesh) {
    this.mesh = mesh;
    ranges = new ArrayList<>();
  }

  public void clear(){
    if( ! ranges.isEmpty() ) {
      ranges.clear();
      onRangesChanged();
    }
  }

  //called whenever the list of cell ranges changes
  public abstract void onRangesChanged();

  public void addRange(long iMin, long jMin, long iMax, long jMax) {
    MiTopologyIj topology = mesh.getTopology();
    long numCellsI = topology.getNumCellsI();
    long numCellsJ = topology.getNumCellsJ();

    long beginI = (iMin == -1) ? 0 : Math.min(numCellsI, Math.max(0, iMin));
    long beginJ = (jMin == -1) ? 0 : Math.min(numCellsJ, Math.max(0, jMin));
    long endI = (iMax == -1) ? numCellsI : Math.min(numCellsI, Math.max(0, iMax));
    long endJ = (jMax == -1) ? numCellsJ : Math.min(numCellsJ, Math.max(0, jMax));

    IndexRange range;
    if (beginI <= endI && beginJ <= endJ) {
      range = new IndexRange(beginI, beginJ, endI, endJ);
    } else {
      range = new IndexRange();
    }
    ranges.add(range);
    onRangesChanged();
  }

  public MiMeshIj<InputTopology> mesh;
  public ArrayList<IndexRange> ranges;

}
