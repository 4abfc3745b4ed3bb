package com.calnedor.meshvizxlm.extractors;

/**
 * Extractor of an IJ mesh, which can be restricted to ranges of cells.
 */
public interface MiExtractorIj extends MiBaseExtractor {
   public void clearCellRanges();
   public void addCellRange(long minI, long minJ, long maxI, long maxJ);
}
