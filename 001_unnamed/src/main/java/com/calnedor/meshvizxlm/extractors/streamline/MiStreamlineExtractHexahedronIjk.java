/*
 * Narrows the IJK streamline extractor to hexahedron IJK volume meshes. It adds a factory for
 * those meshes and overloads that take indexed vector and scalar sets instead of IJK ones.
 * Implementations must provide both the inherited IJK-set methods and these overloads.
 */
package com.calnedor.meshvizxlm.extractors.streamline;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.util.List;

import unnamed.StreamlineExtractorIjk;

public abstract class MiStreamlineExtractHexahedronIjk extends MiStreamlineExtractIjk{
	/**
	 * 
	 * @param volume
	 * @return the extractor
	 */
	public static <T extends MiHexahedronTopologyExplicitIjk, G extends MiGeometryI>MiStreamlineExtractHexahedronIjk getNewInstance(MiVolumeMeshHexahedronIjk<T, G> volume){
		// This static factory takes a different mesh type than the one inherited from
		// MiStreamlineExtractIjk, so both stay reachable as overloads.
		return new StreamlineExtractorIjk<T, G>(volume);
	};
	/**
	 * 
	 * @param vector
	 * @param filter a cellfilter or null
	 * @param seedStart list of seeds coordinates
	 * @return the computed streamlines
	 */
	public abstract List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> extractStreamlines(MiVec3dSetI vector, MiCellFilterIjk filter, double[] ... seedStart);
	/**
	 * Both data methods return a list rather than a single set, matching the list type that
	 * extractStreamlines returns.
	 */
	public abstract List<MeXScalardSetI> extractScalarSet(MiScalardSetI data_scalar);
	public abstract List<MeXVec3dSetI> extractVec3Set(MiVec3dSetI data_vectoriel);
}
