/*
 * Base of every geometry type; it exposes only a time stamp.
 */
package com.calnedor.meshvizxlm.mesh.geometry;

public interface MiGeometry {

	long getTimeStamp();
}
