/*
 * Base of every topology type; it exposes only a time stamp.
 */
package com.calnedor.meshvizxlm.mesh.topology;

public interface MiTopology {

	long getTimeStamp();
}
