/*
 * Builds four-vertex surface cells from cell values and copies per-cell scalars onto the extracted
 * cells. A subclass's prepare must fill vertexIndices from the values. setCellData then passes
 * those indices to topology.setCell, and writeCellData passes them to topology.addCell, under the
 * given cell ID. The three HexahedronCoords methods throw UnsupportedOperationException.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.cell.MxPolyhedronCellExtract;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;

public abstract class CellDataExtractor extends SurfaceMeshBase {
	public CellDataExtractor() {
		super();
	}
	public void setCellData(double[] values, long cellId) {
		prepare(values);
		this.topology.setCell(cellId,
				vertexIndices[0], vertexIndices[1],
				vertexIndices[2], vertexIndices[3]);
	}

	public void writeCellData(double[] values, long cellId) {
		prepare(values);
		this.topology.addCell(cellId,
				vertexIndices[0], vertexIndices[1],
				vertexIndices[2], vertexIndices[3]);
	}
	public void writeCells(HexahedronCoords ijkMin, double value) {
		throw new UnsupportedOperationException();
	}
	public void fillCells(HexahedronCoords ijkMin, double value) {
		throw new UnsupportedOperationException();
	}
	public void writeCell(HexahedronCoords ijkMin, int cellId, double value) {
		throw new UnsupportedOperationException();
	}
    
	/**
	 * Copy cell scalar data from input scalars.
	 * @param input
	 * @param result
	 */
	@Override
	public <DataT, DataSet extends MiDataSetI> void updateData(DelegatingDataSet<DataT, DataSet> input, DataWriter<DataT> result) {
		// Only per-cell binding is handled. Extracted cell i reads the input at its stored source
		// cell ID, so if extracted cell 0 came from input cell 7, it receives input value 7. Any
		// other binding throws.
		if (input.getBinding() == DataBinding.PER_CELL) {
			long count = topology.getNumCells();
			result.setSize(count);
			for (long i=0;i<count;i++) {
				result.setValue(i, input.getDataAt(topology.getInputCellIdI(i)));
			}
		} else {
			throw new UnsupportedOperationException(MxPolyhedronCellExtract.j(""));
		}
	}
	
	public CellDataExtractor(CellDataExtractor mesh) {
		super(mesh);
	}	
	public abstract void prepare(double[] values);
}
