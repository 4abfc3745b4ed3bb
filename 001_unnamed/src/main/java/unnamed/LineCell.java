package unnamed;

import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;

/**
 * 
 *	Abstract line cell class holding the ID of its source cell.
 *	The cell ID is used by data extraction, where scalar data is associated with each single cell.
 *
 */
public abstract class LineCell extends AbstractCell implements MeXLineCell {
	public long cellId; // ID of the source cell
	
	public long getCellId() {
		return cellId;
	}

	public LineCell(long cellId) {
		this.cellId = cellId;
	}
}
