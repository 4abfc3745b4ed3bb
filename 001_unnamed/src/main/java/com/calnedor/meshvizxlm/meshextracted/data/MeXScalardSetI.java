/*
 * Extracted scalar set read by one index; it joins the input and extracted contracts.
 */
package com.calnedor.meshvizxlm.meshextracted.data;

import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;

public interface MeXScalardSetI extends MiScalardSetI, MeXDataSetI, MeXScalardSet {
}
