/*
 * Abstract cell extractor for unstructured meshes, either volume or surface, whose result has the
 * same unstructured surface mesh form used by the IJ and IJK extractors. Two overloaded static
 * factories choose the concrete class from the mesh argument's static type: a volume mesh gets an
 * UnstructuredVolumeExtractor and a surface mesh gets a SurfaceMeshWrapper. Callers then run an
 * extractCell overload with an I-indexed cell filter and read the result type through getExtract.
 * I-indexed input data sets are mapped onto extracted ones.
 */
package com.calnedor.meshvizxlm.extractors.cell;

import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXStringSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.SortedSet;

import unnamed.SurfaceMeshWrapper;
import unnamed.UnstructuredVolumeExtractor;

/**
 * Implements MiBaseExtractor directly, not an IJ or IJK extractor interface.
 */
public abstract class MiCellExtractUnstructured implements MiBaseExtractor {

    public abstract MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCell(double value, MiCellFilterI filter);
    /**
     * Cell values arrive as a SortedSet of Long rather than an array, so duplicates collapse and
     * iteration follows the set's sort order.
     */
    public abstract MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCell(SortedSet<Long> values,
                                                                                                                               double threshold,
                                                                                                                               MiCellFilterI filter);
    public abstract MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract();


    /**
     * Overload resolution picks this factory when the argument's static type is a
     * MiVolumeMeshUnstructured.
     */
    public static <C extends MiVolumeCell, T extends MiVolumeTopologyExplicitI<C>, G extends MiGeometryI>
        MiCellExtractUnstructured getNewInstance(MiVolumeMeshUnstructured<C, T, G> mesh) {

        return new UnstructuredVolumeExtractor<>(mesh);
    }

    /**
     * Surface-mesh counterpart; the erased parameter types differ (volume versus surface mesh), so
     * the two overloads can coexist.
     */
    public static <C extends MiSurfaceCell, T extends MiSurfaceTopologyExplicitI<C>, G extends MiGeometryI>
        MiCellExtractUnstructured getNewInstance(MiSurfaceMeshUnstructured<C, T, G> mesh) {

        return new SurfaceMeshWrapper<>(mesh);
    }

    public abstract MeXScalardSetI extractScalarSet(MiScalardSetI data);

    public abstract MeXStringSetI extractStringSet(MiStringSetI data);

    public abstract MeXVec3dSetI extractVec3Set(MiVec3dSetI data);


}
