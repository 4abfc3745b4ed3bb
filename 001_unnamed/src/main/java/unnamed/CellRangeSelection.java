package unnamed;

import com.calnedor.meshvizxlm.mesh.MiMeshIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

import java.util.ArrayList;

/**
 * Extractor callback relay that manages a list of ranges of cells selected in i,j,k coordinates.
 * -1 selects the whole extent along that axis.
 * A range whose begin is past its end is saved as an empty box.
 * @param <InputTopology>
 */
public abstract class CellRangeSelection< InputTopology extends MiTopologyIjk>
    extends ExtractorCallbackRelay {

  public CellRangeSelection(MiMeshIjk<InputTopology> meshIjk_) {
    mesh = meshIjk_;
    cellRanges = new ArrayList<>();
  }

  public void clear(){
    if( ! cellRanges.isEmpty() ) {
      cellRanges.clear();
      onRangesChanged();
    }
  }

  //called whenever the list of cell ranges changes
  public abstract void onRangesChanged();

  public void addRange(int iMin, int jMin, int kMin, int iMax, int jMax, int kMax) {
    int[] begins = new int[3];
    int[] ends = new int[3];

    MiTopologyIjk meshProperties = mesh.getTopology();

    if( iMin == -1 ){
      begins[0] = 0;
    }else {
      begins[0] = Math.min(meshProperties.getNumCellsI(), Math.max(0,iMin));
    }
    if( jMin == -1 ){
      begins[1] = 0;
    }else {
      begins[1] = Math.min(meshProperties.getNumCellsJ(), Math.max(0,jMin));
    }
    if(kMin == -1) {
      begins[2] = 0;
    }else {
      begins[2] = Math.min(meshProperties.getNumCellsK(), Math.max(0,kMin));
    }
    if( iMax == -1 ){
      ends[0] = meshProperties.getNumCellsI();
    }else {
      ends[0] = Math.min(meshProperties.getNumCellsI(), Math.max(0, iMax));
    }
    if(jMax == -1) {
      ends[1] = meshProperties.getNumCellsJ();
    }else {
      ends[1] = Math.min(meshProperties.getNumCellsJ(), Math.max(0, jMax));
    }
    if(kMax == -1) {
      ends[2] = meshProperties.getNumCellsK();
    }else {
      ends[2] = Math.min(meshProperties.getNumCellsK(), Math.max(0, kMax));
    }
    CellFrontierWalker range;
    if (begins[0] <= ends[0] &&
        begins[1] <= ends[1] &&
        begins[2] <= ends[2]) {
      range = new CellFrontierWalker(begins, ends);
    } else {
      range = new CellFrontierWalker();
    }
    cellRanges.add(range);
    onRangesChanged();
  }

  public MiMeshIjk<InputTopology>      mesh;
  public ArrayList<CellFrontierWalker>          cellRanges;

}
