package com.calnedor.meshvizxlm.extractors;

/**
 * Common type of all extractors.
 */
public interface MiBaseExtractor {
   public void setExtractorCallback(MiExtractorCallback callback);
}
