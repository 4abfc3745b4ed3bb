/*
 * Declares what a cell collection must answer: whether a point lies in a cell, a cell's bounding
 * box by index, and a walk that hands cells to a bounds visitor.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;

public interface CellSource<Cell extends MiCell, Topology extends MiTopologyExplicitI<Cell>, Geometry extends MiGeometryI> {

	boolean containsPoint(double[] point, long cellIndex);

	BoundingBox getCellPoints(long cellIndex);

	void visitCells(CellBoundsComputer<Cell, Topology, Geometry> visitor);
	
}
