/*
 * Presents a wrapped cell as an extracted surface cell, computing area and normal with the
 * library's polygon helper. The wrapped cell must be a MiSurfaceCell; the no-argument constructor
 * leaves it null.
 */
package unnamed;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.meshvizxlm.extractors.cell.MxPolygonCellExtract;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;

public class PolygonSurfaceCell extends CellWrapper implements MeXSurfaceCell {

	public PolygonSurfaceCell() {
		super(null);
	}
	
	public PolygonSurfaceCell(MiSurfaceCell wrapped) {
		super(wrapped);
	}

	@Override
	public double getArea(MiGeometryI geometry) {
		return MxPolygonCellExtract.getArea(geometry, (MiSurfaceCell)wrapped);
	}

	@Override
	public SbVec3d getNormal(MiGeometryI geometry) {
		return MxPolygonCellExtract.getNormal(geometry, (MiSurfaceCell)wrapped);
	}

}
