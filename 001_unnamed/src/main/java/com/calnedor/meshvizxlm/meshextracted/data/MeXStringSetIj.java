/*
 * Joins the IJ string set with the extracted IJ data set and string set contracts.
 */
package com.calnedor.meshvizxlm.meshextracted.data;

import com.calnedor.meshvizxlm.mesh.data.MiStringSetIj;

public interface MeXStringSetIj extends MiStringSetIj, MeXDataSetIj, MeXStringSet{
}
