/*
 * Finds which cell of an IJK mesh holds a point, then reads per-cell data for that cell. tryCell
 * tests a guessed cell first and falls back to locate. Both hand the geometric test to the
 * interpolator and write the found i, j, k into cellIndex. isValid and the data getters read that
 * shared array afterwards. The interpolator is null after construction and must be assigned before
 * tryCell, locate or toString is called.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiMeshIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

public class IjkCellLocator<InputTopology extends MiTopologyIjk> extends CellRangeSelection<InputTopology> {
    @Override
    public void onRangesChanged() {

    }

    public <DataT, DataSet extends MiDataSetIjk> DataT getData(AbstractIjkDataSet<DataT, DataSet> dataSet) {
        // Unlike getVec3 and getScalar, this makes no isValid check before sampling.
        return dataSet.sampleValue(cellIndex[0], cellIndex[1], cellIndex[2]);
    }

    public double[] getVec3(MiVec3dSetIjk vectorSet) {
        // Only cell-bound sets can be indexed by cell i, j, k, so other bindings are rejected
        // before the validity check.
        if (vectorSet.getBinding() != DataBinding.PER_CELL)
            throw new UnsupportedOperationException(RunningStatistics.decode(""));
        if (isValid()) {
            return vectorSet.get(cellIndex[0], cellIndex[1], cellIndex[2]);
        } else {
            return null;
        }
    }

    public double getScalar(MiScalardSetIjk scalarSet) {
        if (scalarSet.getBinding() != DataBinding.PER_CELL)
            throw new UnsupportedOperationException(MeshExporter.unscramble(""));
        if (isValid()) {
            return scalarSet.get(cellIndex[0], cellIndex[1], cellIndex[2]);
        } else {
            // Returns 0 when no cell has been found.
            return 0;
        }
    }

    // tries the given cell first, then falls back to a full search
    public boolean tryCell(double[] location, int i, int j, int k, MiCellFilterIjk skinFilter){
        boolean isCandidate = true;
        // A -1 in any index means there is no prior cell, so the guess is skipped.
        if(i == -1 || j == -1 || k == -1) {
            isCandidate = false;
        }
        else if(mesh.getTopology().hasDeadCells() && mesh.getTopology().isDead(i,j,k)){
            isCandidate = false;
        }
        else if(skinFilter != null && !skinFilter.acceptCell(i,j,k)){
            isCandidate = false;
        }
        else if(!cellRanges.isEmpty() && !cellRanges.get(0).contains(i,j,k)){
            isCandidate = false;
        }
        if(isCandidate){
            // On success, containsPoint fills coefficients and the guessed cell becomes the
            // current one.
            if(interpolator.containsPoint(i, j, k, location, coefficients)){
                cellIndex[0] = i;
                cellIndex[1] = j;
                cellIndex[2] = k;
                return true;
            }
        }
        return locate(location, skinFilter);
    }

    public boolean locate(double[] location, MiCellFilterIjk skinFilter) {
        if(cellRanges.isEmpty()){
            return interpolator.locate(location, skinFilter, coefficients, cellIndex);
        }
        // When ranges are present, the skin filter and the first range are combined into one mask
        // for the full search.
        TimeStampedCellFilter cellMask = new TimeStampedCellFilter(skinFilter, cellRanges.get(0));
        return interpolator.locate(location, cellMask, coefficients, cellIndex);
    }

    public boolean isValid() {
        return cellIndex[0] != -1 && cellIndex[1] != -1 && cellIndex[2] != -1;
    }

    public int[] getCellIndex() {
        // Returns the live array, so later searches change what the caller holds.
        return cellIndex;
    }

    public IjkCellLocator(MiMeshIjk<InputTopology> base) {
        super(base);
        coefficients = null;
        // All -1 means no cell has been located yet, and isValid reports false until a search
        // succeeds.
        cellIndex = new int[] {-1,-1,-1};
    }

    @Override
    public String toString(){
        return interpolator.toString();
    }

    public final int[] cellIndex;

    public double[] coefficients;
    public PointLocator<InputTopology> interpolator = null;
}
