/*
 * Extracted vector set read by I, J; it joins the input and extracted contracts.
 */
package com.calnedor.meshvizxlm.meshextracted.data;

import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIj;

public interface MeXVec3dSetIj extends MiVec3dSetIj, MeXDataSetIj, MeXVec3dSet {
}
