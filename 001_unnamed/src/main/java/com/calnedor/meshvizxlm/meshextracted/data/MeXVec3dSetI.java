/*
 * Extracted vector set read by one index; it joins the input and extracted contracts.
 */
package com.calnedor.meshvizxlm.meshextracted.data;

import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;

public interface MeXVec3dSetI extends MiVec3dSetI, MeXDataSetI, MeXVec3dSet {
}
