/*
 * Builds the cell-extraction manager for unstructured surface meshes, pairing the inherited
 * unstructured handling with a surface extractor.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractUnstructured;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;

public class MxCellExtractorSurfaceUnstructuredManager < CellT extends MiSurfaceCell, TopologyT extends MiSurfaceTopologyExplicitI<CellT>, GeometryT extends MiGeometryI> extends MxCellExtractorUnstructuredManager<CellT, TopologyT, GeometryT>
{
    @SuppressWarnings({"unchecked"})
    public MxCellExtractorSurfaceUnstructuredManager( MiMesh mesh )
    {
        super( mesh );
        // The cast requires a MiSurfaceMeshUnstructured mesh, otherwise construction throws
        // ClassCastException; the extractor is set only after super returns.
        unstructuredExtractor = MiCellExtractUnstructured.getNewInstance( (MiSurfaceMeshUnstructured)mesh );
    }
}
