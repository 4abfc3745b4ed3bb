package com.calnedor.meshvizxlm.meshextracted.data;

/**
 * Thrown when a statistic is asked of an empty data set. It is unchecked: lazily computed sets
 * throw it from methods that declare nothing.
 */
public class MeEmptyDataSetException extends RuntimeException {

	public MeEmptyDataSetException(String message) {
		super(message);
	}
}
