/*
 * Holds two enums naming the mesh kinds and the cell-filter kinds, each listing an undefined value
 * first, plus three static string helpers.
 */
package com.calnedor.meshvizxlm.mapping;

public class MoMeshVizDataMapping {

    public enum MeshType {
        UNDEFINED_MESH,
        SURFACE_MESH_UNSTRUCTURED,
        SURFACE_MESH_CURVILINEAR,
        VOLUME_MESH_UNSTRUCTURED,
        VOLUME_MESH_HEXAHEDRON_IJK,
        VOLUME_MESH_VERTEX_HEXAHEDRON_IJK,
        LINE_MESH_UNSTRUCTURED,
        LINE_MESH_CURVILINEAR
    }

    public enum CellFilterType {
        UNDEFINED_CELL_FILTER,
        CELL_FILTER_I,
        CELL_FILTER_IJ,
        CELL_FILTER_IJK
    }

    // Hidden-string hosts: the strings were lost, so each hands its argument back.
    public static String decode(String s) {
        return s;
    }

    public static String j(String s) {
        return s;
    }

    public static String lookup(String s) {
        return s;
    }
}
