package com.calnedor.meshvizxlm.extractors.cell;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXStringSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;

import unnamed.IjkCellExtractor;

public abstract class MiCellExtractHexahedronIjk extends MiCellExtractIjk {

    public static <T extends MiHexahedronTopologyExplicitIjk, G extends MiGeometryI> MiCellExtractHexahedronIjk getNewInstance (MiVolumeMeshHexahedronIjk<T, G> mesh) {

        return new IjkCellExtractor<>(mesh);
    }

    /**
     * Takes an I-indexed input data set and returns the matching extracted-mesh set type; the
     * three extractors differ only in value type.
     */
    public abstract MeXScalardSetI extractScalarSet(MiScalardSetI data);

    public abstract MeXStringSetI extractStringSet(MiStringSetI data);

    public abstract MeXVec3dSetI extractVec3Set(MiVec3dSetI data);

}
