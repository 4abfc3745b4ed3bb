/*
 * Extracted string set read by I, J, K; it joins the input and extracted contracts.
 */
package com.calnedor.meshvizxlm.meshextracted.data;

import com.calnedor.meshvizxlm.mesh.data.MiStringSetIjk;

public interface MeXStringSetIjk extends MiStringSetIjk, MeXDataSetIjk, MeXStringSet {
}
