/*
 * Abstract cell extractor for curvilinear IJ surface meshes, whose result is an unstructured
 * surface mesh of MeXSurfaceCell with explicit topology and MeXGeometryI geometry. Instances come
 * from the static factory, which builds a SurfaceCellExtractAdapter on the mesh. Callers run one
 * of the extractCell overloads, each of which takes an IJ cell filter. getExtract returns the same
 * mesh type and takes no arguments. IJ-indexed data sets are converted into I-indexed extracted
 * sets that suit the unstructured result.
 */
package com.calnedor.meshvizxlm.extractors.cell;

import com.calnedor.meshvizxlm.extractors.MiExtractorIj;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIj;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryIj;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXStringSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import unnamed.SurfaceCellExtractAdapter;

public abstract class MiCellExtractIj implements MiExtractorIj {


    /**
     * Overload keyed on a single double value together with the IJ cell filter.
     */
    public abstract MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCell(double value, MiCellFilterIj mecanicalFilter);

    /**
     * Overload taking cell values as long[] plus a double threshold; the IJK extractor's matching
     * overload uses int[] instead.
     */
    public abstract MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCell(long[] values, double threshold, MiCellFilterIj mecanicalFilter);

    public abstract MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract();


    /**
     * T is bounded to IJ topology and G to IJ geometry, so only curvilinear IJ surface meshes
     * compile against this factory.
     */
    public static <T extends MiTopologyIj, G extends MiGeometryIj> MiCellExtractIj getNewInstance (MiSurfaceMeshCurvilinear<T, G> mesh) {

        return new SurfaceCellExtractAdapter<>(mesh);
    }

    /**
     * Each data-set extractor takes IJ-indexed input and returns an I-indexed set, matching the
     * single index of the unstructured extracted mesh.
     */
    public abstract MeXScalardSetI extractScalarSet(MiScalardSetIj data);

    public abstract MeXStringSetI extractStringSet(MiStringSetIj data);

    public abstract MeXVec3dSetI extractVec3Set(MiVec3dSetIj data);


}
