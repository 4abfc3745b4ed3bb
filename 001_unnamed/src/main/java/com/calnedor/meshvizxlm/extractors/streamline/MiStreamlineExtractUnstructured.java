/*
 * Declares the streamline extractor for unstructured meshes and two factories, one per mesh kind,
 * that choose the concrete class. A surface mesh yields a SurfaceStreamlineExtractor and a volume
 * mesh yields a VolumeMeshWrapper. Both are used through this class and the integration setters of
 * MiStreamlineExtractBase. Streamlines come from extractStreamlines, which takes a vector set, an
 * optional cell filter and seed coordinates. Vector and scalar data of the input mesh can then be
 * mapped to lists of extracted sets.
 */
package com.calnedor.meshvizxlm.extractors.streamline;

import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.util.List;

import unnamed.SurfaceStreamlineExtractor;
import unnamed.VolumeMeshWrapper;

public abstract class MiStreamlineExtractUnstructured implements MiStreamlineExtractBase{
	/**
	 * 
	 * @param surface
	 * @return the extractor
	 */
	public static <C extends MiSurfaceCell, T extends MiSurfaceTopologyExplicitI<C>, G extends MiGeometryI>MiStreamlineExtractUnstructured getNewInstance(MiSurfaceMeshUnstructured<C,T,G> surface){
		// Java picks this overload or the volume one at compile time from the declared type of the
		// argument. A mesh typed only by some other common supertype matches neither.
		return new SurfaceStreamlineExtractor<C,T,G>(surface);
	}
	/**
	 * 
	 * @param volume
	 * @return the extractor
	 */
	public static <C extends MiVolumeCell, T extends MiVolumeTopologyExplicitI<C>, G extends MiGeometryI>MiStreamlineExtractUnstructured getNewInstance(MiVolumeMeshUnstructured<C,T,G> volume){
		return new VolumeMeshWrapper<C,T,G>(volume);
	}
	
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
	public abstract List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> extractStreamlines(MiVec3dSetI vector, MiCellFilterI filter, double[] ... seedStart);
	/**
	 * 
	 * @param vector
	 * @return the extracted vector sets
	 */
	public abstract List<MeXVec3dSetI> extractVec3Set(MiVec3dSetI vector);
	/**
	 * Like extractVec3Set, returns a list of extracted sets rather than a single one.
	 */
	public abstract List<MeXScalardSetI> extractScalarSet(MiScalardSetI scalar);
}
