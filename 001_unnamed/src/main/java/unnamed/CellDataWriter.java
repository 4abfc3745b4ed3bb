/*
 * Collects extracted line cells. Point and cell-key storage goes to a MeshBuilder, which also
 * serves as the inherited geometry. The inherited topology maps each extracted cell back to input
 * i and j indices. Call initialize before setCell or addLine, because it allocates the topology
 * and the two-slot buffer that addLine reuses. extractData then fills one output value per
 * extracted cell from the input cell data.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetIj;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryIj;

/**
 * A line mesh that stores the keys of the extracted data cells in the original
 * mesh. 
 *
 */
public class CellDataWriter extends AbstractLineMesh
{  	
    public CellDataWriter()
    {
        this.cellData = new MeshBuilder();
        // The same builder backs the geometry, so coordinates stored through cellData are what the
        // geometry reports.
        this.geometry = cellData;
    }
    
    public void setGeometry(MiGeometryIj grid) {
        cellData.setGeometry(grid);
    }
    
    public void updateGeometry(MiGeometryIj grid) {
        cellData.buildFromGeometry(grid);
    }
    
    /**
     * Reserve memory for incoming mesh components and reset the cell indices.
     * @param fixedSizeCellCount
     * @param nCells
     */
    public void initialize(int fixedSizeCellCount, int nCells) {
        cellData.initFixed(nCells);
    	this.topology.allocate(fixedSizeCellCount);
    	// Scratch buffer that addLine reuses to receive two indices from indexCells; each
    	// initialize call allocates a new one.
    	this.cellIndices = new int[2];	
    }
               
    
    public void setCell(int i, int j, long cellKey) {
        this.topology.setCell(cellKey, i, j);
    }
    
    public void addLine(long[] nodeInd, long cellInd) {
        assert(nodeInd.length == 4);
        // indexCells writes two indices into cellIndices, and these become the i and j of the
        // topology entry keyed by cellInd.
        cellData.indexCells(nodeInd, cellIndices);
        topology.setCell(cellInd, cellIndices[0], cellIndices[1]);
    }             
    
    public void addCell(long linePointInd, long cellKey) {
        cellData.addCellKey(linePointInd, cellKey);
    }
    
    @Override
    public <DataT, DataSet extends MiDataSetI> void extractData( 
            DelegatingDataSet<DataT, DataSet> cellData, 
            ScalarDataSet2<DataT> pointData) 
    {
        assert(cellData.getBinding() == DataBinding.PER_CELL);
        long nCells = topology.getNumCells();
        pointData.setSize(nCells);
        for (long i=0; i<nCells; ++i) {
            pointData.setValue(i, cellData.getDataAt(topology.getInputCellIdI(i)));
        }    
    }
    
    public <DataT, DataSet extends MiDataSetIj> void fillData(
            DataSetIjWrapper<DataT, DataSet> cellJ, 
            ScalarDataSet2<DataT> pointData) 
    {
        cellData.fillData(cellJ, pointData);
    }       
    
    private MeshBuilder cellData;        
    
}
