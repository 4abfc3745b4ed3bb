package com.calnedor.meshvizxlm.extractors.streamline;

/**
 * Direction in which streamlines are integrated from their sources.
 */
public enum IntegrationDirection {
	FORWARD, BACKWARD
}
