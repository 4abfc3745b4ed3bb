/*
 * Defines the contract for slicing an unstructured volume mesh with a sphere, plus the factory
 * that picks its implementation. getNewInstance wraps the given volume in a SphereSliceExtractor2.
 * The implementation provides extractSlice, which takes a center, a radius and a cell filter and
 * returns a surface mesh. It also provides the mapping of the volume's scalar or vector data to
 * extracted sets.
 */
package com.calnedor.meshvizxlm.extractors.slice;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import unnamed.SphereSliceExtractor2;

public abstract class MiSphereSliceExtractUnstructured implements MiBaseExtractor{
	
	/**
	 * 
	 * @param volume
	 * @return the extractor
	 */
	public static <C extends MiVolumeCell, T extends MiVolumeTopologyExplicitI<C>, G extends MiGeometryI>MiSphereSliceExtractUnstructured getNewInstance(MiVolumeMeshUnstructured<C,T,G> volume){
		// The volume's cell, topology and geometry type parameters pass through unchanged, so the
		// returned extractor stays typed to that mesh.
		return new SphereSliceExtractor2<C,T,G>(volume);
	}


	/**
	 * extract a slice based on a sphere defined by its center and its radius
	 * @param center
	 * @param radius
	 * @param cellFilter
	 * @return the computed slice
	 */
	public abstract MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSlice(SbVec3d center, double radius, MiCellFilterI cellFilter);
	
	/**
	 * Each data method maps one input set of the volume to one extracted set.
	 */
	public abstract MeXScalardSetI extractScalarSet(MiScalardSetI data_scalar);
	public abstract MeXVec3dSetI extractVec3Set(MiVec3dSetI data_vectoriel);
	/**
	 * Has the same surface mesh type that extractSlice returns.
	 */
	public abstract MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract();
}
