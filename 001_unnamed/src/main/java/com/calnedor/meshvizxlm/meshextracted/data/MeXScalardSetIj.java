/*
 * Extracted scalar set read by I, J; it joins the input and extracted contracts.
 */
package com.calnedor.meshvizxlm.meshextracted.data;

import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;

public interface MeXScalardSetIj extends MiScalardSetIj, MeXDataSetIj, MeXScalardSet {
}
