/*
 * Unstructured cell extractor manager for volume meshes: its constructor creates the cell
 * extractor from the mesh, which must be a MiVolumeMeshUnstructured.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractUnstructured;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;

public class MxCellExtractorVolumeUnstructuredManager < CellT extends MiVolumeCell, TopologyT extends MiVolumeTopologyExplicitI<CellT>, GeometryT extends MiGeometryI> extends MxCellExtractorUnstructuredManager<CellT, TopologyT, GeometryT>
{
    @SuppressWarnings({"unchecked"})
    public MxCellExtractorVolumeUnstructuredManager( MiMesh mesh )
    {
        super( mesh );
        // The cast uses the raw type, which the annotation covers; a mesh of another kind makes it
        // throw ClassCastException before any extraction.
        unstructuredExtractor = MiCellExtractUnstructured.getNewInstance( (MiVolumeMeshUnstructured)mesh );
    }
}
