/*
 * Declares the streamline extractor for vertex hexahedron IJK meshes, combining the integration
 * settings of MiStreamlineExtractBase with the IJK extractor contract. getNewInstance builds a
 * StreamlineIjkExtractor over the volume. That class implements the integration setters and
 * extractStreamlines, which takes a vector set, an optional cell filter and seed coordinates. It
 * also implements the mapping of IJK scalar and vector sets to extracted ones.
 */
package com.calnedor.meshvizxlm.extractors.streamline;

import com.calnedor.meshvizxlm.extractors.MiExtractorIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.util.List;

import unnamed.StreamlineIjkExtractor;

public abstract class MiStreamlineExtractIjk implements MiStreamlineExtractBase, MiExtractorIjk{
	
	/**
	 * 
	 * @param volume
	 * @return the extractor
	 */
	public static <T extends MiTopologyIjk, G extends MiGeometryHexahedronIjk>MiStreamlineExtractIjk getNewInstance(MiVolumeMeshVertexHexahedronIjk<T, G> volume){
		// The volume's topology and geometry type parameters pass through unchanged to the
		// concrete extractor.
		return new StreamlineIjkExtractor<T, G>(volume);
	};
	
	/**
	 * 
	 * @return the computed streamlines
	 */
	public abstract List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> getExtract();
	/**
	 * 
	 * @param vector
	 * @param filter a cellfilter or null
	 * @param seedStart list of seeds coordinates
	 * @return the computed streamlines
	 */
	public abstract List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> extractStreamlines(MiVec3dSetIjk vector, MiCellFilterIjk filter, double[] ... seedStart);
	/**
	 * Takes the IJK data set, not the indexed one that the hexahedron subclass overloads accept.
	 */
	public abstract List<MeXScalardSetI> extractScalarSet(MiScalardSetIjk data_scalar);
	public abstract List<MeXVec3dSetI> extractVec3Set(MiVec3dSetIjk data_vectoriel);
}
