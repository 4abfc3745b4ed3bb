package com.calnedor.meshvizxlm.extractors;

/**
 * Extractor of an IJK mesh, which can be restricted to ranges of cells.
 */
public interface MiExtractorIjk extends MiBaseExtractor {
   public void clearCellRanges();
   public void addCellRange(int minI, int minJ, int minK, int maxI, int maxJ, int maxK);
}
