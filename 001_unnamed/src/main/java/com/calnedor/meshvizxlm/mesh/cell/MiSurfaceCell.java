/*
 * Marker type for the cells of surface meshes; it adds nothing to MiCell.
 */
package com.calnedor.meshvizxlm.mesh.cell;

public interface MiSurfaceCell extends MiCell {
}
