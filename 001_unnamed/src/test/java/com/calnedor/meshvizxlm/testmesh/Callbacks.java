/*
 * Records the begin and end notifications an extractor raises while the given steps run in order,
 * as strings the tests compare with an expected list.
 */
package com.calnedor.meshvizxlm.testmesh;

import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;

import java.util.ArrayList;
import java.util.List;

public final class Callbacks {
	private Callbacks() {
	}

	/** The callbacks the steps raise, each as begin or end and its three flags as 0 or 1. */
	public static List<String> of(MiBaseExtractor extractor, Runnable... steps) {
		List<String> log = new ArrayList<>();
		// The callback stays set on the extractor after this returns; the flags are written in the
		// order geometry, topology, data.
		extractor.setExtractorCallback(new MiExtractorCallback() {
			public void beginCallback(boolean geometry, boolean topology, boolean data) {
				log.add("begin " + (geometry ? 1 : 0) + (topology ? 1 : 0) + (data ? 1 : 0));
			}

			public void endCallback(boolean geometry, boolean topology, boolean data) {
				log.add("end " + (geometry ? 1 : 0) + (topology ? 1 : 0) + (data ? 1 : 0));
			}
		});
		for (Runnable step : steps) {
			step.run();
		}
		return log;
	}
}
