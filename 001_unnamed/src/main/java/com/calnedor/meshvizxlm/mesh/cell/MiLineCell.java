/*
 * Marker type for the cells of line meshes; it adds nothing to MiCell.
 */
package com.calnedor.meshvizxlm.mesh.cell;

public interface MiLineCell extends MiCell {
}
