/*
 * Defines the skin extractor contract for unstructured volume meshes, bound to one mesh through
 * its static factory. Callers pass a cell filter to extractSkin to get a surface mesh of surface
 * cells, or to extractLineSkin to get a line mesh of line cells, and both results share the same
 * extracted geometry type. Indexed scalar and vec3 data sets are converted to extracted data sets
 * by the two extract methods.
 */
package com.calnedor.meshvizxlm.extractors.skin;

import com.calnedor.meshvizxlm.extractors.MiExtractorUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import unnamed.UnstructuredSkinExtractor;

public abstract class MiSkinExtractUnstructured implements MiExtractorUnstructured {

    /**
     * The type parameters tie the cell type C to the topology T, so the mesh's topology must
     * produce the same volume cells the extractor is typed for.
     */
    public static <C extends MiVolumeCell, T extends MiVolumeTopologyExplicitI<C>, G extends MiGeometryI> MiSkinExtractUnstructured getNewInstance(MiVolumeMeshUnstructured<C, T, G> mesh) {
        return new UnstructuredSkinExtractor<>(mesh);
    }

    public abstract MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract();

    public abstract MeXScalardSetI extractScalarSet(MiScalardSetI meshScalarData);

    public abstract MeXVec3dSetI extractVec3Set(MiVec3dSetI meshVec3Data);

    /**
     * Unlike the IJK variant, the filter here is an index-based MiCellFilterI.
     */
    public abstract MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSkin(MiCellFilterI filter);

    /**
     * Extracts the line skin of the mesh
     *
     * @param filter The filter identifying the cells of the mesh to extract a line skin from
     */
    public abstract MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> extractLineSkin(MiCellFilterI filter);
}
