package com.calnedor.meshvizxlm.mesh.topology;

import com.calnedor.meshvizxlm.mesh.cell.MiCell;

public interface MiTopologyExplicitI<C extends MiCell> extends MiTopologyI {

	C getCell(long cellIndex);

	long getBeginNodeId();

	/**
	 * One past the last node index used by the cells.
	 */
	long getEndNodeId();
}
