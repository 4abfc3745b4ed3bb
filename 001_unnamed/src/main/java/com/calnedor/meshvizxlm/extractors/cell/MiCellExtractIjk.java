/*
 * Abstract cell extractor for IJK volume meshes with hexahedron geometry, whose result is an
 * unstructured surface mesh of MeXSurfaceCell. The static factory builds a HexCellExtractor2 on a
 * MiVolumeMeshVertexHexahedronIjk. Callers then use the extractCell overloads, each of which takes
 * an IJK cell filter, and read the same result type through getExtract. IJK-indexed data sets are
 * converted into I-indexed extracted sets. MiCellExtractHexahedronIjk extends this class and adds
 * I-indexed data-set extractors for meshes with explicit IJK hexahedron topology.
 */
package com.calnedor.meshvizxlm.extractors.cell;

import com.calnedor.meshvizxlm.extractors.MiExtractorIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXStringSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import unnamed.HexCellExtractor2;

public abstract class MiCellExtractIjk implements MiExtractorIjk {

    public abstract MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCell(double value, MiCellFilterIjk mecanicalFilter);

    /**
     * Unlike the IJ extractor's long[] overload, values here is an int[], given alongside a double
     * threshold and the IJK filter.
     */
    public abstract MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCell(int[] values,
                                                                                                                                     double threshold,
                                                                                                                                     MiCellFilterIjk mecanicalFilter);

    /**
     * Returns the same unstructured surface mesh type as both extractCell overloads.
     */
    public abstract MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract();


    /**
     * G must be a hexahedron IJK geometry, so a mesh with any other geometry type is rejected at
     * compile time.
     */
    public static <T extends MiTopologyIjk, G extends MiGeometryHexahedronIjk> MiCellExtractIjk getNewInstance (MiVolumeMeshVertexHexahedronIjk<T, G> mesh) {

        return new HexCellExtractor2<>(mesh);
    }

    /**
     * Each data-set extractor takes IJK-indexed input and returns an I-indexed set, the indexing
     * used by the unstructured extracted mesh.
     */
    public abstract MeXScalardSetI extractScalarSet(MiScalardSetIjk data);

    public abstract MeXStringSetI extractStringSet(MiStringSetIjk data);

    public abstract MeXVec3dSetI extractVec3Set(MiVec3dSetIjk data);
}
