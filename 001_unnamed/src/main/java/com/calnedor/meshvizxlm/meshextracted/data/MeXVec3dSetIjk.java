/*
 * Extracted vector set read by I, J, K; it joins the input and extracted contracts.
 */
package com.calnedor.meshvizxlm.meshextracted.data;

import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;

public interface MeXVec3dSetIjk extends MiVec3dSetIjk, MeXDataSetIjk, MeXVec3dSet {
}
