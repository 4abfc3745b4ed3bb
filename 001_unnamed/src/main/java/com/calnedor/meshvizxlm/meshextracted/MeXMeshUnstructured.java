package com.calnedor.meshvizxlm.meshextracted;

import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;

/**
 * Common type of the extracted meshes that keep their data sets. It declares nothing of its own.
 */
public interface MeXMeshUnstructured<GeometryT extends MeXGeometryI> {
}
