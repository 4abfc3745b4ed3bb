/*
 * Holds a line mesh as a topology and a geometry, both public fields that the constructor and
 * setters fill and the getters return.
 */
package com.calnedor.meshvizxlm.meshextracted;

import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

import unnamed.LineTopologyMesh;

public class MeXLineMeshFromPolyhedralMesh implements MeXLineMeshUnstructured<MeXLineCell,MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> {

	/**
	 * Typed as the concrete class, which is why the setter and the constructor cast.
	 */
	public LineTopologyMesh topology;
	public MeXGeometryI geometry;
	public void setTopology(MeXLineTopologyExplicitI<MeXLineCell> topo) {
		// Because of the cast, any topology other than a LineTopologyMesh throws
		// ClassCastException here and in the constructor; null passes through.
		topology = (LineTopologyMesh) topo;
	}

	@Override
	public MeXLineTopologyExplicitI<MeXLineCell> getTopology() {
		return topology;
	}
	public MeXLineMeshFromPolyhedralMesh(MeXLineTopologyExplicitI<MeXLineCell> topology, MeXGeometryI geometry) {
		this.topology = (LineTopologyMesh) topology;
		this.geometry = geometry;
	}

	public void setGeometry(MeXGeometryI geometry) {
		this.geometry = geometry;
	}

	@Override
	public MeXGeometryI getGeometry() {
		return geometry;
	}


}
