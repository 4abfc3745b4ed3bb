/*
 * Joins the indexed string set with the extracted data set and string set contracts.
 */
package com.calnedor.meshvizxlm.meshextracted.data;

import com.calnedor.meshvizxlm.mesh.data.MiStringSetI;

public interface MeXStringSetI extends MiStringSetI, MeXDataSetI, MeXStringSet{
}
