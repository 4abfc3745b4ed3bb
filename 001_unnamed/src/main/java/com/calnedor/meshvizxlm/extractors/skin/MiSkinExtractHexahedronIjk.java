/*
 * Declares the hexahedron variant of the IJK skin extractor: a factory bound to one
 * explicit-hexahedron mesh, plus data extraction methods that take plain indexed data sets
 * (MiScalardSetI, MiVec3dSetI) instead of the IJK sets used by the parent.
 */
package com.calnedor.meshvizxlm.extractors.skin;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;

import unnamed.HexahedronSkinExtractor;

public abstract class MiSkinExtractHexahedronIjk extends MiSkinExtractIjk {

    public static <T extends MiHexahedronTopologyExplicitIjk, G extends MiGeometryI> MiSkinExtractHexahedronIjk getNewInstance(MiVolumeMeshHexahedronIjk<T, G> mesh) {
        return new HexahedronSkinExtractor<>(mesh);
    }

    /**
     * Overloads the parent's IJK-keyed version, so both kinds of scalar set can be extracted from
     * the same object.
     */
    public abstract MeXScalardSetI extractScalarSet(MiScalardSetI meshScalarData);

    public abstract MeXVec3dSetI extractVec3Set(MiVec3dSetI meshVec3Data);
}
